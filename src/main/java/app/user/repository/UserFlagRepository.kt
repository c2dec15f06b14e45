/*
 * Stores and observes typed user flags: a flag's type parameter fixes its value type, so
 * AutoZoomTutorialShowed only takes a Boolean.
 */
package app.user.repository

import app.session.model.UserFlag
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

interface UserFlagRepository {
    fun <T> setUserFlag(userFlag: UserFlag<T>, value: T)

    fun <T> observeUserFlag(userFlag: UserFlag<T>): Observable<T>

    /**
     * The current value: the first emission of observeUserFlag.
     */
    fun <T> get(userFlag: UserFlag<T>): Single<T> = observeUserFlag(userFlag).firstOrError()
}
