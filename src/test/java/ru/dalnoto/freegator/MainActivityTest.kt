/*
 * Robolectric tests for MainActivity cover its WebView setup, back navigation, the "jsi"
 * JavaScript bridge, logging from the page, and banners read from a config served on
 * localhost:8080. The activity is built lazily on first use, and waitFor idles the main looper so
 * work posted to the UI thread runs.
 */
package ru.dalnoto.freegator

import android.os.Looper
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import ru.dalnoto.freegator.webviewComponents.MyJavaInterface

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    private val web by lazy { activity.webView }
    private val jsi by lazy { shadowOf(web).getJavascriptInterface("jsi") as MyJavaInterface }

    /**
     * Polls up to 99 times, 50 ms apart (about five seconds), and fails if the condition never
     * holds.
     */
    private fun waitFor(condition: () -> Boolean) =
        assertTrue((1..99).any { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); condition() })

    @Test
    fun start() {
        assertTrue(web.settings.javaScriptEnabled && web.settings.domStorageEnabled)
        assertEquals("http://localhost:8080/", web.url)
    }

    @Test
    fun back() {
        web.loadUrl("http://localhost:8080/n")
        activity.onBackPressed()
        // On a page below the root, back runs history.back() in the page instead of finishing.
        assertEquals("javascript:history.back()", web.url)
        assertFalse(activity.isFinishing)
        web.loadUrl("http://localhost:8080/")
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bridge() {
        assertEquals("http://localhost:8080/", jsi.getString("siteUrl"))
        jsi.exec("page=news")
        assertEquals("news", activity.page)
    }

    @Test
    fun log() {
        jsi.log("from page")
        web.webChromeClient!!.onJsAlert(null, null, "alerted", null)
        val logs = ShadowLog.getLogs().joinToString { it.msg }
        assertTrue("from page" in logs && "alerted" in logs)
    }

    @Test
    fun banners() {
        val config = """{"MainActivity":"One","news":"Two"}"""
        // Started before adContainer first builds the lazy activity, so the server is already
        // listening when the activity starts.
        val server = HttpServer.create(InetSocketAddress(8080), 0)
        server.createContext("/config.json") { it.sendResponseHeaders(200, 0); it.responseBody.use { it.write(config.toByteArray()) } }
        server.start()
        val ads = activity.adContainer
        waitFor { ads.childCount > 0 }
        server.stop(0)
        assertEquals("One", (ads.getChildAt(0) as TextView).text)
        jsi.showAds("news")
        assertEquals("Two", (ads.getChildAt(0) as TextView).text)
        jsi.showAds("other")
        // A page missing from the config clears the previous banner.
        assertEquals(0, ads.childCount)
        assertEquals(config, jsi.getExternalConfig())
    }

    @Test
    fun noConfigServer() {
        val ads = activity.adContainer
        waitFor { ShadowLog.getLogs().any { "config.json" in it.msg } }
        assertEquals(0, ads.childCount)
        // With no server the fetch fails and is logged, so no banner appears and the bridge
        // returns the string null.
        assertEquals("null", jsi.getExternalConfig())
    }
}
