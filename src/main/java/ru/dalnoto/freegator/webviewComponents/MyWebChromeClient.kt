/*
 * Logs each JavaScript alert with its page URL and message, then leaves showing it to the default
 * WebChromeClient behaviour.
 */
package ru.dalnoto.freegator.webviewComponents

import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import timber.log.Timber

class MyWebChromeClient : WebChromeClient() {


    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        Timber.d("onJsAlert url:$url message:$message")
        return super.onJsAlert(view, url, message, result)
    }



    companion object {
        const val TAG = "MyWebChromeClient"
    }
}
