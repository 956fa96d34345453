/*
 * Hosts a web page in a WebView and connects it to native code. onCreate binds the views, starts
 * ads, configures the WebView and loads the site URL. The page then calls back through the object
 * registered as "jsi", which reaches showAds and exec here. Back presses step through the page
 * history until the path is the root, and then close the activity.
 */
package ru.dalnoto.freegator

import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import butterknife.BindView
import butterknife.ButterKnife
import java.net.URI
import ru.dalnoto.freegator.ads.Ads
import ru.dalnoto.freegator.webviewComponents.MyJavaInterface
import ru.dalnoto.freegator.webviewComponents.MyWebChromeClient
import ru.dalnoto.freegator.webviewComponents.MyWebViewClient
import timber.log.Timber

class MainActivity : AppCompatActivity() {
    lateinit var page : String

    @BindView(R.id.WebView)
    lateinit var webView : WebView

    @BindView(R.id.adContainer)
    lateinit var adContainer: FrameLayout

    var adm : Ads? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        ButterKnife.bind(this)

        // Must run after ButterKnife.bind, because initAdvertising hands adContainer to the ads
        // manager and that lateinit field is unset before binding.
        initAdvertising("MainActivity", this.getString(R.string.serverConfig))

        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptEnabled = true
        webView.settings.setAppCacheEnabled(true)
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.settings.loadWithOverviewMode = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        webView.webChromeClient = MyWebChromeClient()
        webView.webViewClient = MyWebViewClient()

        // Page scripts reach MyJavaInterface as the global "jsi". Its methods run on a WebView
        // background thread, not the main thread.
        webView.addJavascriptInterface(MyJavaInterface(this), "jsi")

        // load url
        webView.loadUrl(this.getString(R.string.siteUrl))
    }



    // At the site root the activity is closed, elsewhere the page history goes back
    override fun onBackPressed() {
        Timber.d("onBackPressed url: ${webView.getUrl()}")

        val url = webView.getUrl()
        // Only the path is compared, so a root URL that carries a query string or fragment still
        // counts as the root and closes the activity.
        val path = URI(url).path

        if (path == "/") {
            super.onBackPressed();
        }
        else {
            webView.loadUrl("javascript:history.back()")
        }
    }

    private fun readAssetFileAsString(sourceHtmlLocation: String): String {
        return application.assets.open(sourceHtmlLocation).bufferedReader().use{
            it.readText()
        }
    }


    fun initAdvertising(pagename: String, cfg_url: String?) {
        Timber.d("call initAdvertising cfg_url:$cfg_url");

        adm = Ads(this, cfg_url ?: "")
        adm?.setAdContainer(adContainer)
        adm?.showAds(pagename, null)
    }

    fun showAds(pagename: String) {
        adm?.showAds(pagename, null)
    }

    // Handles "key=value" commands sent from the page
    fun exec(args: String) {
        Timber.d("exec $args")
        // For "page=home", parts is ["page", "home"] and page becomes "home". Any other key is
        // ignored.
        val parts = args.split('=')

        when (parts[0]) {
            "page" -> {
                page = parts[1];
                Timber.d("PAGE: $page")
            }
        }
    }

}
