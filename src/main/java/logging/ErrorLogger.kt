package logging

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Sends the message as a Crashlytics log line and the throwable as a non-fatal report.
 */
class ErrorLogger(private val crashlytics: FirebaseCrashlytics) : Logger {
    override fun log(message: String, throwable: Throwable) {
        crashlytics.log(message)
        crashlytics.recordException(throwable)
    }

    override fun log(throwable: Throwable) = crashlytics.recordException(throwable)

    fun logE(message: String, throwable: Throwable) = log(message, throwable)
}
