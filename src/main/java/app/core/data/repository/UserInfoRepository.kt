package app.core.data.repository

import app.core.data.model.UserInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

interface UserInfoRepository {
    /**
     * Emits the stored user info at once, then again after every change.
     */
    fun observeUserInfo(): Observable<UserInfo>

    fun saveUserInfo(userInfo: UserInfo)
    fun save(userInfo: UserInfo) = saveUserInfo(userInfo)
    fun update(userInfo: UserInfo) = saveUserInfo(userInfo)
    fun updateUserInfo(userInfo: UserInfo) = saveUserInfo(userInfo)

    /**
     * The current user info: the first emission of observeUserInfo.
     */
    fun get(): Single<UserInfo> = observeUserInfo().firstOrError()

    /**
     * Reads the current user info once, when value is first read; later changes are not seen.
     */
    val userInfo: Lazy<UserInfo>
        get() = lazy { get().blockingGet() }

    fun getUserInfoLiveData() = userInfo
}
