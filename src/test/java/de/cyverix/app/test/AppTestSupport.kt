package de.cyverix.app.test

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.sun.net.httpserver.HttpServer
import de.cyverix.app.MikaApplication
import de.cyverix.app.common.data.AppDatabase
import org.robolectric.Shadows.shadowOf
import stubs.Backend

/**
 * Test support: the app's singletons (WorkManager, Room, repositories) outlive one Robolectric test
 * in the JVM, so each test starts them afresh; the backend replacement runs on the app's port.
 */
object AppTestSupport {

    private val singletons = listOf(
        "FavoritesRepository", "GlobalConfigRepository", "MeetingDataRepository", "MeetingPrefsRepository",
        "NotificationsRepository", "OverlayCategoryRepository", "OverlayRepository", "PolylineRepository",
        "PositionRepository", "RaceInfoRepository", "SplitResultRepository", "TrackRepository"
    ).map { "de.cyverix.app.common.data.$it" to "instance" } +
        listOf(AppDatabase::class.java.name to "INSTANCE", WorkManagerImpl::class.java.name to "sDefaultInstance",
            WorkManagerImpl::class.java.name to "sDelegatedInstance",
            // the factory of AndroidViewModels keeps the first test's application
            ViewModelProvider.AndroidViewModelFactory::class.java.name to "_instance")

    val app: MikaApplication get() = ApplicationProvider.getApplicationContext()

    fun resetSingletons() {
        for ((className, field) in singletons) {
            val type = try { Class.forName(className) } catch (e: ClassNotFoundException) { continue }
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        WorkManager.getInstance(app).pruneWork().result.get()
    }

    fun startBackend(): HttpServer = Backend.start(8089)

    /** Runs the main looper until the unique work has finished (or the time is up). */
    fun awaitWork(name: String, millis: Long = 20000): WorkInfo.State? {
        val end = System.currentTimeMillis() + millis
        var state: WorkInfo.State? = null
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            state = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().firstOrNull()?.state
            if (state?.isFinished == true) {
                shadowOf(Looper.getMainLooper()).idle()
                return state
            }
            Thread.sleep(20)
        }
        return state
    }
}
