package com.selrefen.fcm

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService

/**
 * Use this service to handle Instance ID lifecycle events,
 * such as retrieving updated tokens for use in interacting with
 * Firebase services.
 */
class FcmInstanceIDService : FirebaseMessagingService() {

    /**
     * Cloud services should notify the client app whenever an existing token is rotated, or any
     * time a new one is generated.
     *
     * @param refreshedToken The updated Instance ID token.
     */
    override fun onNewToken(refreshedToken: String) {
        super.onNewToken(refreshedToken)

        Log.d(FcmInstanceIDService::class.java.name, "Refreshed token: $refreshedToken")

        FcmTopicsController.subscribeTopics(applicationContext)
    }
}
