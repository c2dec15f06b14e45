package app.myrides.viewmodel

import android.util.Log

/**
 * Handles past session load errors by writing a fixed message to Logcat.
 */
object PastSessionErrorLogger : (Throwable) -> Unit {

  override fun invoke(e: Throwable) {
    Log.e("PassSessionDetail", "could not find past session detail")
  }
}
