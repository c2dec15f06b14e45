package logging

/**
 * Reports errors that the app handles and keeps running after.
 */
interface Logger {
    fun log(message: String, throwable: Throwable)

    fun log(throwable: Throwable)

    fun e(message: String, throwable: Throwable) = log(message, throwable)
}
