/*
 * Drives the two Firebase messaging services under Robolectric. A new token makes
 * FcmInstanceIDService subscribe topics that depend on the purchases recorded in VersionSingleton,
 * checked through the set that FirebaseMessaging returns. A data message makes FcmMessagingService
 * post a notification whose title and text are looked up in FirebaseRemoteConfig under the keys
 * the message names, and whose tap opens the message's deep link, or the menu when it has none.
 */
package com.selrefen.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.selrefen.deeplinks.DeeplinkFactory;
import com.selrefen.gomoku.Gomoku;
import com.selrefen.gomoku.billing.BillingItems;
import com.selrefen.gomoku.billing.VersionSingleton;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push notifications: the topics a new token subscribes, and the notification a data message posts. */
@RunWith(RobolectricTestRunner.class)
public class FcmTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newTokenSubscribesTopicsThatFollowThePurchases() {
        FcmInstanceIDService service = Robolectric.setupService(FcmInstanceIDService.class);
        // The set is fetched once and checked after each onNewToken, so the assertions rely on it
        // showing later subscription changes.
        Set<String> topics = FirebaseMessaging.getInstance().getSubscribedTopics();

        service.onNewToken("token1");
        // With nothing bought, the first token subscribes all five topics.
        assertTrue(topics.containsAll(List.of("allUsers", "adds", "noElektra", "noMartina", "noFullApp")));

        // Once SKU_ADDS_REMOVE is owned, the next token drops "adds" while keeping the other four,
        // so a new token also unsubscribes a topic that no longer applies.
        VersionSingleton.getInstance(app).setSkuPossessed(BillingItems.SKU_ADDS_REMOVE, true);
        service.onNewToken("token2");
        assertFalse(topics.contains("adds"));
        assertTrue(topics.containsAll(List.of("allUsers", "noElektra", "noMartina", "noFullApp")));
    }

    @Test
    public void dataMessagePostsNotificationThatOpensTheDeeplink() throws Exception {
        Map<String, Object> texts = new HashMap<>();
        texts.put("sale_title", "Sale");
        texts.put("sale_text", "Elektra is cheaper today");
        // The defaults give the two keys the messages refer to a value without any fetch.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(texts);
        FcmMessagingService service = Robolectric.setupService(FcmMessagingService.class);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // A message with empty data posts nothing: of the three messages sent, only m1 and m2 end
        // up as notifications.
        service.onMessageReceived(new RemoteMessage("m0", Collections.<String, String>emptyMap()));
        Map<String, String> data = new HashMap<>();
        data.put("remote_key_title", "sale_title");
        data.put("remote_key_text", "sale_text");
        data.put("deeplinkUrl", "gomoku://selrefen.com/shop");
        service.onMessageReceived(new RemoteMessage("m1", data));
        // The copy keeps the title and text keys but not deeplinkUrl, so m2 differs from m1 only
        // in the missing link.
        Map<String, String> noDeeplink = new HashMap<>(data);
        noDeeplink.remove("deeplinkUrl");
        service.onMessageReceived(new RemoteMessage("m2", noDeeplink));

        // the notifications are built on a background thread and posted on the main one
        for (int i = 0; i < 500 && shadowOf(manager).getAllNotifications().size() < 2; i++) {
            // Each round waits 10 ms for the background work, then runs whatever was posted to the
            // main looper. The loop stops once two notifications exist or after 500 rounds, about
            // five seconds.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(2, posted.size());
        // a message with no deeplink opens the menu
        assertTrue(shadowOf(shadowOf(manager).getNotification("m2".hashCode()).contentIntent).getSavedIntent()
                .filterEquals(new Intent(app, Gomoku.class)));
        // Each notification is posted under the hash code of its message id, which is how each one
        // is found again here.
        Notification notification = shadowOf(manager).getNotification("m1".hashCode());
        assertEquals("Sale", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Elektra is cheaper today", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // filterEquals compares action, data, type, class and categories, but not extras, with the
        // intent DeeplinkFactory builds for the same link.
        assertTrue(shadowOf(notification.contentIntent).getSavedIntent().filterEquals(
                DeeplinkFactory.Companion.prepareIntent(Uri.parse("gomoku://selrefen.com/shop"), app)));
    }
}
