/*
 * Declares the application-level graph and its builder. It hands out the user info repository, a
 * fused location client, the ongoing session stats repository, and builders for the onboarding
 * graph (ValueHolder.Value) and the main-screen graph (ProviderHolder.Provider), some of them
 * under more than one member name.
 */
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

    fun provideFusedLocationProviderClient(): FusedLocationProviderClient
    fun provideOngoingSessionStatsRepo(): OngoingSessionStatsRepository
    fun viewModelFactoryBuilder(): ValueHolder.Value
    fun componentBuilder(): ProviderHolder.Provider
    fun subcomponent(): ProviderHolder.Provider
    fun createSessionComponent(): ProviderHolder.Provider

    /**
     * setApplication and application each take the Application and return a Callback, so the setup
     * can be chained and finished with build().
     */
    interface Callback {
        fun setApplication(application: Application): Callback
        fun application(application: Application): Callback
        fun build(): CallbackHolder
    }
}
