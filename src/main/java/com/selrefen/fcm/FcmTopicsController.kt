/*
 * Aligns this device's Firebase Cloud Messaging topic subscriptions with the purchase flags read
 * from VersionSingleton. Two topics are always joined. Each of four flags then either subscribes
 * or unsubscribes its own topic, so every such topic holds only devices lacking that purchase.
 * Calling this again after a purchase changes moves the device into the matching set.
 */
package com.selrefen.fcm

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import com.selrefen.gomoku.billing.VersionSingleton

class FcmTopicsController {
  companion object {
    private const val topicAllUsers = "allUsers"

    private const val topicNoMartina = "noMartina"
    private const val topicNoElektra = "noElektra"
    private const val topicNoFullApp = "noFullApp"
    private const val topicAdds = "adds"

    fun subscribeTopics(context: Context) {
      val version = VersionSingleton.getInstance(context)
      val firebaseMessaging = FirebaseMessaging.getInstance()

      // These two subscriptions do not depend on any purchase and are never undone here.
      firebaseMessaging.subscribeToTopic(topicAllUsers)
      firebaseMessaging.subscribeToTopic("com.selrefen.gomoku")

      // The sense is inverted: owning ad removal takes the device out of the ads topic, and
      // everyone else stays in it.
      if (version.isAddsRemoveBought) {
        firebaseMessaging.unsubscribeFromTopic(topicAdds)
      } else {
        firebaseMessaging.subscribeToTopic(topicAdds)
      }

      if (version.isElektraBought) {
        firebaseMessaging.unsubscribeFromTopic(topicNoElektra)
      } else {
        firebaseMessaging.subscribeToTopic(topicNoElektra)
      }

      if (version.isMartinaBought) {
        firebaseMessaging.unsubscribeFromTopic(topicNoMartina)
      } else {
        firebaseMessaging.subscribeToTopic(topicNoMartina)
      }

      // The no-full-app topic follows the same pattern, so it reaches only devices where isFullApp
      // is false.
      if (version.isFullApp) {
        firebaseMessaging.unsubscribeFromTopic(topicNoFullApp)
      } else {
        firebaseMessaging.subscribeToTopic(topicNoFullApp)
      }
    }
  }
}
