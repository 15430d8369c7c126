package de.cyverix.app.webview

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import de.cyverix.app.R
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.dom.WebViewModule
import de.cyverix.app.databinding.ToolbarBinding

/**
 * Shows the page of a webview module (its link) inside the app, below a toolbar styled with the
 * module's colors. The module is named by the intent extra INTENT_KEY_MODULE_NAME.
 */
class WebViewActivity : MeetingBaseActivity() {

    private lateinit var toolbarBinding: ToolbarBinding
    private lateinit var webView: WebView

    override fun getScreenName(): String = "WebView~$moduleName"

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a config BaseActivity has already started the reload and finished this screen.
        if (missingConfig) {
            return
        }

        val module = meetingConfig?.getModuleByName(moduleName) as? WebViewModule
        // An "mtapp" link is an i18n key whose value is the URL; an "http(s)" link is used as given.
        val url = module?.link?.let { if (it.startsWith("mtapp")) getI18nString(it) else it }
        if (module == null || url.isNullOrBlank()) {
            Log.w(tag, "No webview module or link for moduleName = $moduleName")
            finish()
            return
        }

        setContentView(R.layout.activity_web_view)
        val mainScreen = findViewById<CoordinatorLayout>(R.id.mainScreen)!!
        toolbarBinding = ToolbarBinding.bind(mainScreen)
        webView = findViewById<WebView>(R.id.webView)!!

        setSupportActionBar(toolbarBinding.toolbar)
        supportActionBar?.run {
            // the title is shown by toolbarTitle
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }

        val toolbarColor = module.getColor(WebViewModule.COLOR_TOOLBAR_BACKGROUND, Color.WHITE)
        toolbarBinding.toolbar.setBackgroundColor(toolbarColor)
        toolbarBinding.toolbar.navigationIcon?.setTint(module.getColor(WebViewModule.COLOR_TOOLBAR_ITEM, Color.BLACK))
        toolbarBinding.toolbarTitle.text = getI18nString(module.captionTile)
        toolbarBinding.toolbarTitle.setTextColor(module.getColor(WebViewModule.COLOR_TITLE_FONT, Color.BLACK))
        mainScreen.setBackgroundColor(module.getColor(WebViewModule.COLOR_MAIN_BACKGROUND, Color.WHITE))
        setAppBarColors(toolbarColor, module.lightStatusBar)

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Links inside the page open in this view, not in a browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(url)

        // Back goes back in the page history first, then leaves the screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    finish()
                }
            }
        })
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
