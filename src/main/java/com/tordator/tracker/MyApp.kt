/*
 * Application class that starts the ad SDK only when it is not yet initialized, then builds the
 * component that MapActivity reaches by casting its application context.
 */
package com.tordator.tracker

import com.facebook.ads.AudienceNetworkAds
import app.injection.AppBase as BaseApplication
import j.i.e.ads.AdsInitListener
import app.di.session.CallbackHolder
import app.di.session.SessionComponentImpl

class MyApp : BaseApplication() {
    lateinit var appComponent: CallbackHolder
    val myAppComponent get() = appComponent

    override fun onCreate() {
        super.onCreate()
        with(baseContext!!) {
            if (!AudienceNetworkAds.isInitialized(this)) {
                AudienceNetworkAds
                    .buildInitSettings(this)
                    .withInitListener(AdsInitListener())
                    .initialize()

            }
        }

        // appComponent is lateinit, so anything reading it before this assignment throws.
        appComponent = SessionComponentImpl.builder()
            .application(this)
            .build()

    }
}
