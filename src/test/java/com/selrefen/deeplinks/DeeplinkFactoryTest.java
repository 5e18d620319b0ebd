/*
 * Checks which screen DeeplinkFactory.prepareIntent aims each deep link at, with Robolectric's
 * application as the context. The target is read back as the class name of the intent's component,
 * except for the browser link, whose intent is checked by its action and data.
 */
package com.selrefen.deeplinks;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.selrefen.gomoku.Gomoku;
import com.selrefen.gomoku.billing.ShoppingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The targets a push notification's deep link opens. */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkFactoryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent open(String deeplink) {
        return DeeplinkFactory.Companion.prepareIntent(Uri.parse(deeplink), app);
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void routesShopHomeBrowserAndEverythingElseToTheMenu() {
        assertEquals(ShoppingActivity.class.getName(), target(open("gomoku://selrefen.com/shop")));
        assertEquals(Gomoku.class.getName(), target(open("gomoku://selrefen.com/home")));

        // The url is percent-encoded so that its own "?id=1" stays inside the url parameter. The
        // browser intent then carries it decoded as its data, with ACTION_VIEW as its action.
        Intent browser = open("gomoku://selrefen.com/browser?url=" + Uri.encode("https://example.com/news?id=1"));
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.com/news?id=1"), browser.getData());
        // A url with a javascript scheme is not opened in a browser, and neither is a browser link
        // with no url parameter; both fall back to the Gomoku menu.
        assertEquals(Gomoku.class.getName(), target(open("gomoku://selrefen.com/browser?url=javascript:alert(1)")));
        assertEquals(Gomoku.class.getName(), target(open("gomoku://selrefen.com/browser")));

        assertEquals(Gomoku.class.getName(), target(open("gomoku://selrefen.com/unknown")));
    }
}
