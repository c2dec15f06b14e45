package app.di.session

import android.app.Application
import app.session.data.OngoingSessionStatsRepository
import app.core.data.repository.UserInfoRepository
import com.google.android.gms.location.FusedLocationProviderClient

/**
 * The application graph as its callers see it; Callback is its builder.
 */
interface CallbackHolder {
    val viewModelFactoryBuilder: ValueHolder.Value
    val componentBuilder: ProviderHolder.Provider
    val userInfoRepository: UserInfoRepository
    val sessionRepository: OngoingSessionStatsRepository

    fun provideFusedLocationProviderClient(): FusedLocationProviderClient

    interface Callback {
        fun setApplication(application: Application): Callback
        fun build(): CallbackHolder
    }
}
