package de.cyverix.app.test

import java.security.Permission

/**
 * The app restarts itself by ending its process (DebugActivity.restartApp); under test the JVM must
 * live on, so while run's block runs a System.exit is recorded in exited and the exiting thread
 * (a background thread of the app) waits there for good instead of ending the JVM.
 */
@Suppress("DEPRECATION", "removal")
object ExitGuard {
    @Volatile
    var exited = false
        private set

    fun run(block: () -> Unit) {
        exited = false
        val previous = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkPermission(perm: Permission, context: Any?) {}
            override fun checkExit(status: Int) {
                exited = true
                while (true) Thread.sleep(60_000)
            }
        })
        try {
            block()
        } finally {
            System.setSecurityManager(previous)
        }
    }
}
