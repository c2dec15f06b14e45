/*
 * Shows the splash screen while user info loads. onCreate subscribes to the repository's user-info
 * stream, holds each emission back 400 ms, and passes it on the main thread to a SplashNavigation
 * built with this activity. The subscription is kept in disposable and released in onDestroy.
 */
package com.tordator.tracker.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.splash.SplashNavigation as UserInfoHandler
import app.scheduler.SchedulerProvider
import app.core.data.repository.UserInfoRepository
import com.tordator.tracker.MyApp
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.util.concurrent.TimeUnit

class SplashActivity : AppCompatActivity() {

    private lateinit var userInfoRepository: UserInfoRepository
    private lateinit var schedulers: SchedulerProvider
    /**
     * Starts as EmptyDisposable so onDestroy can dispose safely even when no subscription was ever
     * assigned.
     */
    private var disposable: Disposable = EmptyDisposable.INSTANCE

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        userInfoRepository = (applicationContext as MyApp).appComponent.userInfoRepository
        schedulers = SchedulerProvider()
        // subscribeOn moves the repository work onto the io scheduler. delay emits on RxJava's
        // computation scheduler by default, so observeOn is what brings delivery back to the main
        // thread for navigation.
        disposable = userInfoRepository.observeUserInfo()
            .delay(400, TimeUnit.MILLISECONDS)
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.mainThread())
            .subscribeBy(
                onNext = UserInfoHandler(this)
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
    }
}
