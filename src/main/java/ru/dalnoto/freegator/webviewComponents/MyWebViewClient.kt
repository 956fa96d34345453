package ru.dalnoto.freegator.webviewComponents

import android.webkit.WebViewClient

// Keeps the site's links inside the WebView
class MyWebViewClient : WebViewClient()
