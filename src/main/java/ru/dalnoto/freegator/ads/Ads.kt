// Stand-in for an ad network (the app has none): the banner is a TextView with the page's text in the config
package ru.dalnoto.freegator.ads

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import java.net.URL
import org.json.JSONObject
import timber.log.Timber

/**
 * Loads a JSON map from page names to banner text on a background thread, then shows the text for
 * a requested page in the container.
 */
class Ads(val activity: Activity, cfgUrl: String) {
    var cfg: JSONObject? = null
    private lateinit var container: FrameLayout
    private var waiting: (() -> Unit)? = null

    init {
        Thread {
            try {
                val config = JSONObject(URL(cfgUrl).readText())
                // Setting cfg and replaying the waiting call on the UI thread keeps them on
                // showAds' thread; if loading fails, cfg stays null and nothing is ever shown.
                activity.runOnUiThread { cfg = config; waiting?.invoke() }
            } catch (e: Exception) {
                Timber.e(e, "ad config $cfgUrl")
            }
        }.start()
    }

    fun setAdContainer(container: FrameLayout) { this.container = container }

    fun showAds(pagename: String, onShown: (() -> Unit)?) {
        activity.runOnUiThread {
            // Stored before the null check, so a call made before the config arrives is replayed
            // once it loads; each call replaces the last.
            waiting = { showAds(pagename, onShown) }
            val config = cfg ?: return@runOnUiThread
            container.removeAllViews()
            if (config.has(pagename)) {
                container.addView(TextView(activity).apply { text = config.getString(pagename) })
                onShown?.invoke()
            }
        }
    }
}
