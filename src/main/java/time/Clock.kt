package time

/**
 * Wall-clock time in epoch milliseconds.
 */
class Clock {
    fun now(): Long = System.currentTimeMillis()
}
