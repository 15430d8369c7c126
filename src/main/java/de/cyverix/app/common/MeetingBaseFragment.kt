/*
 * Base fragment for screens hosted in MeetingActivity. It reaches the host through a lazy cast and
 * shares the host's view model, colours the toolbar and status bar area with a header colour, adds
 * the debug menu, and asks the host to recheck its menu for moduleName on every resume. The lazy
 * properties must not be read before the fragment is attached to a MeetingActivity.
 */
package de.cyverix.app.common

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import de.cyverix.app.R
import de.cyverix.app.home.MeetingActivity
import de.cyverix.app.home.MeetingViewModel
import de.cyverix.app.settings.DebugActivity
import androidx.core.view.WindowCompat

abstract class MeetingBaseFragment : Fragment() {

    val logTag: String = "MIKA-VCM-1823-${javaClass.simpleName}"

    /**
     * Null until set from outside; it is passed as-is to checkMenu on each resume.
     */
    var moduleName: String? = null

    val viewModel: MeetingViewModel by lazy {
        meetingActivity.viewModel
    }

    /**
     * Cached on first read; it fails with a cast error if read before attachment or from another
     * host.
     */
    val meetingActivity: MeetingActivity by lazy {
        context as MeetingActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.v(logTag, "--- CREATED --- ${javaClass.simpleName} ---")
    }

    open fun initToolbarMenu(toolbar: MaterialToolbar){
        if (SharedPrefsManager.get(requireContext(), SharedPrefsManager.Key.DEBUG_ENABLED, false) == true) {
            toolbar.inflateMenu(R.menu.debug_menu)
        }

        // Returns true for every item, so the toolbar consumes all clicks, even those with no
        // action.
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.actionDebug -> {
                    meetingActivity.startActivity(Intent(context, DebugActivity::class.java))
                    true
                }
                else -> true
            }
        }
    }

    // re-check menu
    override fun onResume() {
        super.onResume()
        // Keeps the host's menu in step with whichever fragment is showing.
        meetingActivity.checkMenu(moduleName)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.v(logTag, "--- DESTROYED --- ${javaClass.simpleName} ---")
    }

    /**
     * Init a toolbar so each fragment is getting the same toolbar look
     */
    fun initToolbar(toolbar: MaterialToolbar, headerColor: Int, isDarkHeaderColor: Boolean) {
        val window = meetingActivity.window
        // makes sure the decor view is installed
        meetingActivity.window.decorView
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        // light status bar icons on dark header colors
        windowInsetsController.setAppearanceLightStatusBars(!isDarkHeaderColor)

        // color the status bar space as well
        meetingActivity.binding.statusBarSpace.setBackgroundColor(headerColor)
        toolbar.setBackgroundColor(headerColor)

        // on API 30+ the status bar inset is added to the toolbar's top padding after the next layout pass
        val vto = meetingActivity.window.decorView.viewTreeObserver
        // API 30+: a one-shot layout listener, removed first so it runs once per call, adds the
        // status-bar inset to the existing top padding. For example, 8px plus a 63px inset gives
        // 71px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    meetingActivity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val topToolbarView = toolbar

                    val windowOffsetTop = topToolbarView.paddingTop
                    val insets = meetingActivity.window.decorView.rootWindowInsets.getInsets(WindowInsets.Type.statusBars())
                    val newTopPadding = windowOffsetTop + insets.top

                    topToolbarView.setPadding(
                        topToolbarView.paddingLeft,
                        newTopPadding,
                        topToolbarView.paddingRight,
                        topToolbarView.paddingBottom
                    )
                }
            })
        } else {
            // On older versions the host's spacer views reserve room for the system bars instead.
            meetingActivity.binding.statusBarSpace.visibility = View.VISIBLE
            meetingActivity.binding.navBarSpace.visibility = View.VISIBLE
        }

        // The menu is set up after styling, and subclasses may override it.
        initToolbarMenu(toolbar)
    }

}
