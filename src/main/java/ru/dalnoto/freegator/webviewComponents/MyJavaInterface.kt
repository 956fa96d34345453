/*
 * Bridges page scripts to the activity. Each annotated method can be called from JavaScript and
 * logs through Timber, while ad and command calls are forwarded to MainActivity.
 */
package ru.dalnoto.freegator.webviewComponents

import android.webkit.JavascriptInterface
import ru.dalnoto.freegator.MainActivity
import timber.log.Timber

class MyJavaInterface(val activity : MainActivity) {

    @JavascriptInterface
    fun getString(name: String): String {
        // Looks up a string resource by its name at run time, so the page can read any string the
        // app defines.
        val resourceId = activity.getResources().getIdentifier(name, "string", activity.getPackageName())
        return activity.getResources().getString(resourceId)
    }

    @JavascriptInterface
    fun log(message: String) {
        Timber.d(message)
    }

    @JavascriptInterface
    fun showAds(pagename: String) {
        Timber.d("showAds pagename:$pagename");
        activity.showAds(pagename)
    }

    @JavascriptInterface
    fun getExternalConfig() : String {
        Timber.d("getExternalConfig")
        // If there is no ads manager, the null-safe call yields the text "null".
        return activity.adm?.cfg.toString()
    }

    @JavascriptInterface
    fun exec(args: String) {
        Timber.d("exec args:$args");
        activity.exec(args)
    }

    @JavascriptInterface
    fun isEmulator(): Boolean {
        return false
    }
}
