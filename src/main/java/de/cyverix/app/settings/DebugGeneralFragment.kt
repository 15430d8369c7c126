/*
 * Debug screen page that offers developer actions and shows a filtered dump of the device log.
 * onCreateView inflates the binding and wires the buttons to operations on the hosting
 * DebugActivity. onStart and the clear and refresh buttons all end in refreshLogcat, which runs
 * logcat as a subprocess and writes the filtered text into the view.
 */
package de.cyverix.app.settings

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.firebase.crashlytics.FirebaseCrashlytics

import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.databinding.FragmentDebugGeneralBinding

import java.io.BufferedReader
import java.io.InputStreamReader

class DebugGeneralFragment : Fragment() {
    private lateinit var binding: FragmentDebugGeneralBinding
    /**
     * Resolved on first access, and it throws if the fragment is not attached to a DebugActivity.
     */
    private val debugActivity by lazy { activity as DebugActivity }

    private fun clearLogs() {
        try {
            // -c clears the device log buffer. If that fails, only a warning is logged and the
            // view is still refreshed below.
            Runtime.getRuntime().exec("logcat -c")
        } catch (e: Exception) {
            Log.w(tag, "Could not clear logcat; ExceptionMsg: $e", e)
        }
        refreshLogcat()
    }

    /**
     * Writes breadcrumb lines to Crashlytics, then throws an uncaught exception on purpose so that
     * those lines accompany the crash report.
     */
    private fun crashApp() {
        FirebaseCrashlytics.getInstance().log("Fixing 10% Tracking issues...")
        FirebaseCrashlytics.getInstance().log("...")
        FirebaseCrashlytics.getInstance().log("...")
        FirebaseCrashlytics.getInstance().log("...")
        FirebaseCrashlytics.getInstance().log("... Error")
        throw RuntimeException("Hi Sam")
    }

    private fun initButtons() {
        // With missing configuration no listener is attached, so every button does nothing.
        if (debugActivity.missingConfig) return
        binding.debugBtnDisable.setOnClickListener {
            // The flag is stored and the environment is reset to PROD before restartApp runs.
            SharedPrefsManager.set(debugActivity, SharedPrefsManager.Key.DEBUG_ENABLED, false)
            Log.d(tag, "!!! Disabled Debug Menu !!!")
            debugActivity.switchEnvironmentIfNeeded(AppConstants.AppEnvironmentEnum.PROD)
            debugActivity.restartApp()
            debugActivity.finish()
        }
        binding.debugBtnToggleEnv.setOnClickListener {
            // envDialog is nullable, so the safe calls make both show and the button recolor do
            // nothing when it is null.
            debugActivity.envDialog?.show()
            debugActivity.envDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(Color.BLACK)
        }
        binding.debugBtnEditEnv.setOnClickListener { showAPIKeyEdit() }
        binding.debugBtnClearCache.setOnClickListener { debugActivity.clearCaches() }
        binding.debugBtnClrDb.setOnClickListener { debugActivity.clearDatabases(true) }
        binding.debugBtnClrLogcat.setOnClickListener { clearLogs() }
        binding.debugBtnRefreshLogcat.setOnClickListener { refreshLogcat() }
        binding.debugBtnCrash.setOnClickListener { crashApp() }
    }

    private fun readLogs(): String {
        val res = StringBuilder(1024)
        var process: Process? = null
        try {
            // -d dumps the current buffer and exits instead of streaming, so the read loop reaches
            // end of output. -v time puts a timestamp before each line.
            process = Runtime.getRuntime().exec("logcat -d -v time")
            val bufferedReader = BufferedReader(InputStreamReader(process.inputStream))
            var mikaLogLine: String
            // The loop test uses the raw result of readLine, so it stops at the first null. The
            // empty-string fallback only satisfies the non-null variable.
            while (bufferedReader.readLine().also { mikaLogLine = it ?: "" } != null) {
                // Only lines containing "MIKA-" are kept, without the tag's "MIKA-VCM-1823-" prefix.
                if (mikaLogLine.contains("MIKA-")) {
                    res.append(mikaLogLine.replace("MIKA-VCM-1823-", "")).append(AppUtils.LINE_SEPARATOR)
                }
            }
            bufferedReader.close()
        } catch (e: Exception) {
            Log.w(tag, "Could not read logcat output:\n${e.stackTraceToString()}")
        } finally {
            // Runs on both success and failure, so the logcat process is not left running.
            process?.destroy()
        }
        val result = res.toString()
        // A blank buffer, including one left after an exception, shows a placeholder instead of an
        // empty view.
        return if (result.isBlank()) "log is empty" else result
    }

    private fun refreshLogcat() {
        binding.debugLogcat.text = readLogs()
    }

    private fun showAPIKeyEdit() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater,container,savedInstanceState)
        // binding is lateinit and must be assigned before initButtons reads it.
        binding = FragmentDebugGeneralBinding.inflate(layoutInflater)
        initButtons()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Re-reads the log each time the fragment becomes visible, not only when it is created.
        refreshLogcat()
    }
}
