/*
 * Turns an incoming deep-link URI into an Intent by matching its path against three fixed paths.
 * The shop path opens the shopping activity, while the home path and any other or null path open
 * the main game activity. The browser path opens its url query parameter in a browsable view only
 * when that value has an http or https scheme.
 */
package com.selrefen.deeplinks

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.selrefen.gomoku.Gomoku
import com.selrefen.gomoku.billing.ShoppingActivity

class DeeplinkFactory {
  companion object {

    private const val home = "/home"
    private const val shop = "/shop"
    private const val browser = "/browser"

    private const val queryUrl = "url"

    fun prepareIntent(deeplink: Uri, context: Context): Intent {
      // The match is exact and case-sensitive, so "/shop/" or "/Shop" falls through to the else
      // branch.
      return when (deeplink.path) {
        shop -> {
          Intent(context, ShoppingActivity::class.java)
        }

        home -> {
          Intent(context, Gomoku::class.java)
        }

        browser -> {
          var url = deeplink.getQueryParameter(queryUrl)
          val target = url?.let { Uri.parse(it) }
          val scheme = target?.scheme
          // A missing parameter or a scheme-less value such as "example.org" gives a null scheme,
          // which equals rejects, so the game opens instead.
          if (target != null && (scheme.equals("http", ignoreCase = true) ||
                scheme.equals("https", ignoreCase = true))) {
            Intent(Intent.ACTION_VIEW, target).addCategory(Intent.CATEGORY_BROWSABLE)
          } else {
            Intent(context, Gomoku::class.java)
          }
        }
        else -> {
          Intent(context, Gomoku::class.java)
        }
      }
    }
  }
}
