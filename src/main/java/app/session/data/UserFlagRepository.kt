/*
 * Stores and observes user flags in SharedPreferences. Writes accept only Boolean values and put
 * them under the auto-zoom-tutorial key. Observing maps AutoZoomTutorialShowed to that key's
 * preference stream, which defaults to false and is bridged to RxJava 3.
 */
package app.session.data

import android.content.SharedPreferences
import androidx.core.content.edit
import app.error.UnsupportedException
import app.user.repository.UserFlagRepository as UserFlagStore
import app.session.model.UserFlag
import com.f2prateek.rx.preferences2.RxSharedPreferences
import hu.akarnokd.rxjava3.bridge.RxJavaBridge
import io.reactivex.rxjava3.core.Observable

class UserFlagRepository constructor(private val sharedPreferences: SharedPreferences) : UserFlagStore {

    private val rxPreferences = RxSharedPreferences.create(sharedPreferences)
    override fun <T> setUserFlag(userFlag: UserFlag<T>, value: T) {
        // The androidx edit block applies asynchronously by default.
        sharedPreferences.edit {
            when (value) {
                is Boolean -> putBoolean("should-show-auto-zoom-tutorial", value)
                else -> throw UnsupportedException("$value is not support")
            }
        }
    }


    /**
     * The cast is unchecked because the branch knows the flag's type is Boolean while the compiler
     * only sees T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> observeUserFlag(userFlag: UserFlag<T>): Observable<T> {
        return when (userFlag) {
            // The preference observable emits the stored value on subscription and again on every
            // change to the key.
            UserFlag.AutoZoomTutorialShowed -> RxJavaBridge.toV3Observable(rxPreferences.getBoolean("should-show-auto-zoom-tutorial", false).asObservable()) as Observable<T>
        }
    }
}
