/*
 * Error callback that logs only the failure message, without its stack trace, under tag
 * observeSession.
 */
package app.myrides.viewmodel

import android.util.Log

object ObserveSessionErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Log.e("observeSession", "failed to observeSession: ${throwable.message}")
    }

}
