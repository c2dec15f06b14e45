/*
 * Stateless error callback that logs the throwable's localized message, or a fixed fallback when
 * it is null.
 */
package app.myrides.viewmodel

import android.util.Log

object UserInfoErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Log.e("HomeFragmentViewModel", throwable.localizedMessage ?: "observeUserInfo fails")
    }

}
