/*
 * Hosts the debug screen: a tab bar swaps a general fragment and an IAP fragment in one frame, and
 * the activity offers actions those screens can call. Changing the environment runs as a chain:
 * switchEnvironmentIfNeeded dismisses the dialog and, if the environment differs, moves to a
 * background coroutine that unsubscribes notifications and writes preferences. It then calls
 * restartEnvironment, which clears tables and preferences, then clearCaches, which empties the
 * image and HTTP caches. Last comes restartApp, which relaunches the app and kills the process, so
 * nothing after it in the chain runs.
 */
package de.cyverix.app.settings

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Process
import android.util.Log
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope

import com.google.android.material.tabs.TabLayout
import com.squareup.picasso.Cache
import com.squareup.picasso.Picasso

import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.data.AppDatabase
import de.cyverix.app.databinding.ActivityDebugBinding
import de.cyverix.app.databinding.ToolbarBinding

import java.io.IOException

import kotlin.system.exitProcess

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import okhttp3.Cache as HttpCache

class DebugActivity : MeetingBaseActivity() {

    private var httpCache: HttpCache? = null
    private var toolbarBinding: ToolbarBinding? = null
    /**
     * Built once in onCreate by initEnvSwitchDialog and dismissed in switchEnvironmentIfNeeded;
     * nothing in this class shows it.
     */
    var envDialog: AlertDialog? = null
    private lateinit var binding: ActivityDebugBinding

    // Jobs that are cancelled in onDestroy if still active
    private val listOfJobsToCancel = mutableListOf<Job>()

    override fun getScreenName(): String {
        return "Debug"
    }

    /**
     * Override onCreate as following:
     *
     * 0. Call super.onCreate()
     *
     * 1. Create binding
     *
     * 2. Set content view using:
     *
     * ```
     * setContentView(binding.root)
     * ```
     *
     * 3. Set custom ActionBar:
     *
     * ```
     * setSupportActionBar(toolbarBinding!!.toolbar)
     * ```
     *
     * 4. The rest of your onCreate code goes here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDebugBinding.inflate(layoutInflater)
        // The toolbar is bound from a view inside the debug layout, so binding must be inflated
        // first.
        toolbarBinding = ToolbarBinding.bind(binding.mainScreen)

        setContentView(binding.root)

        // This must run before any supportActionBar!! call, including the ones in initTheme, or
        // they throw.
        setSupportActionBar(toolbarBinding!!.toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.show()

        initTheme()
        initEnvSwitchDialog()
    }

    override fun onDestroy() {
        // map is used only for its side effect; finished jobs are skipped.
        listOfJobsToCancel.map { job ->
            if (job.isActive) {
                job.cancel(null)
            }
        }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, moving focus onto the toolbar so it does not land on a view inside
        // a fragment.
        toolbarBinding!!.toolbar.isFocusableInTouchMode = true
        toolbarBinding!!.toolbar.requestFocusFromTouch()
    }

    private fun initEnvSwitchDialog() {
        // Inflated with a null parent because the dialog supplies its own container once setView
        // attaches it.
        val dialogView: View = layoutInflater.inflate(R.layout.environment_dialog, null)
        val paddingEnv = resources.getDimensionPixelOffset(R.dimen.debug_dialog_padding)
        dialogView.setPadding(paddingEnv, paddingEnv, paddingEnv, paddingEnv)

        val envDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        val titleString = getString(R.string.debug_dialog_env_title)
        envDialogBuilder.setTitle(titleString).setView(dialogView)
        envDialogBuilder.setNegativeButton(getString(R.string.debug_dialog_cancel)
        ) { dialog, _ -> dialog.cancel() }

        envDialog = envDialogBuilder.create()
    }

    /**
     * Initialize the GUI theme
     */
    private fun initTheme() {
        // New instances are made each time, but the ones kept by the listener below are reused on
        // every tab switch.
        val environmentFragment = DebugGeneralFragment()
        val iapFragment = DebugIAPFragment()

        supportActionBar!!.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        toolbarBinding!!.toolbarTitle.setText(R.string.debug_title)
        toolbarBinding!!.toolbarTitle.setTextColor(Color.DKGRAY)
        binding.mainScreen.setBackgroundColor(Color.WHITE)

        // add initial tab content
        val fragManager: FragmentManager = supportFragmentManager
        // After recreation the FragmentManager has already restored the frame's fragment, so this
        // check stops a second one being added on top.
        if (fragManager.findFragmentById(binding.debugFragmentFrame.id) == null) {
            fragManager.commit {
                add(binding.debugFragmentFrame.id, environmentFragment)
            }
        }

        binding.debugFragmentTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {

                when {
                    // Tabs are matched by identity against positions 0 and 1; a tab at any other
                    // position changes nothing.
                    tab == binding.debugFragmentTabs.getTabAt(0) -> {
                        fragManager.commit {
                            replace(binding.debugFragmentFrame.id, environmentFragment)
                        }
                    }
                    tab == binding.debugFragmentTabs.getTabAt(1) -> {
                        fragManager.commit {
                            replace(binding.debugFragmentFrame.id, iapFragment)
                        }
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    /**
     * All three steps run in order on the caller's thread, and clearCaches ends by killing the
     * process.
     */
    private fun restartEnvironment() {
        // This runs off the main thread, so the tables are cleared here before the app restarts.
        AppDatabase.getInstance(this).clearAllTables()
        Log.d(tag, "Cleared databases")
        SharedPrefsManager.clear(this)
        this.clearCaches()
    }

    fun clearCaches() {
        // Picasso keeps its memory cache in a package-private field and offers no call to
        // empty it, so the field is read reflectively.
        val cacheField = Picasso::class.java.getDeclaredField("cache").apply { isAccessible = true }
        val cache: Cache = cacheField.get(Picasso.with(this)) as Cache
        // Locks on the cache object itself while it is cleared.
        synchronized(cache) {
            cache.clear()
        }

        this.clearHttpCache()
        this.restartApp()
    }

    private fun clearHttpCache() {
        try {
            // A null httpCache makes this a no-op.
            this.httpCache?.evictAll()
        } catch (e: IOException) {
            // The failure is only logged, so clearCaches still goes on to restart the app.
            Log.w(this.tag, "Could not evict httpCache: $e", e)
        }
    }

    /**
     * Clear all database tables
     *
     * @param process Whether to show a snackbar message as user feedback
     */
    fun clearDatabases(process: Boolean) {

        // The coroutine is not awaited, so the log line and snackbar below run right after launch,
        // not after the tables are cleared.
        CoroutineScope(Dispatchers.IO).launch {
            AppDatabase.getInstance(this@DebugActivity).clearAllTables()
        }

        Log.d(tag, "Cleared databases")
        if (process) {
            AppUtils.showSnackBar(binding.root, getString(R.string.debug_msg_clr_db))
        }
    }

    /**
     * Consume all or just one given SKU, then notify user about success
     *
     * @param sku The SKU item ID from Google Play Store, or null or blank for all products.
     */
    fun consumeIAP(sku: String?) {

        // Starting the client here does not stop the coroutine below, which simply returns if
        // billingDataSource is still null.
        if (mikaApplication.billingDataSource == null) {
            mikaApplication.initBillingClient()
            AppUtils.showSnackBar(binding.root, "BillingClient not yet initialized, try again")
        }

        lifecycleScope.launch {
            val skuList = mikaApplication.billingDataSource?.skuList
                ?: return@launch

            for (skuItem in skuList) {
                // With sku "a" and skuList [a, b], b is skipped and only a is consumed. A null or
                // blank sku consumes every item, and each matching entry is consumed.
                if (!sku.isNullOrBlank() && skuItem != sku) {
                    continue
                }

                mikaApplication.billingDataSource!!.consumeInappPurchase(skuItem)
                AppUtils.showSnackBar(binding.root, "SKU $skuItem consumed")
            }
        }
    }

    /**
     * Restart this App
     */
    fun restartApp() {
        // The !! throws if the package has no launch intent.
        val i: Intent = baseContext.packageManager
            .getLaunchIntentForPackage(baseContext.packageName)!!
        // CLEAR_TASK with NEW_TASK starts the launcher activity in a fresh task instead of on top
        // of this one.
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(i)

        // The process ends here, so the code after startActivity never returns to the caller.
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    /**
     * Check if switch to given environment shall happen, and set environment in SharedPreferences,
     * unsubscribe push notifications and reset the database
     *
     * @param newEnvironment The target environment
     */
    fun switchEnvironmentIfNeeded(newEnvironment: AppConstants.AppEnvironmentEnum) {
        // The dialog is dismissed even when the environment does not change.
        if (this.envDialog != null) {
            envDialog!!.dismiss()
        }

        if (SharedPrefsManager.getAppEnvironment(this) != newEnvironment) {
            // Runs on Dispatchers.Default, which is why restartEnvironment can clear tables
            // without leaving the main thread itself.
            CoroutineScope(Dispatchers.Default).launch {
                // Skipped when notificationsRepository is null; the unsubscribe is done before the
                // environment value is changed.
                notificationsRepository?.unsubscribeAll(null)
                SharedPrefsManager.setAppEnvironment(this@DebugActivity, newEnvironment)
                SharedPrefsManager.set(
                    this@DebugActivity,
                    SharedPrefsManager.Key.SELECTED_MEETING, null
                )
                restartEnvironment()
            }
        }
    }
}
