/*
 * Loads the user's info from the repository and publishes it to the profile screen as LiveData.
 * loadUserInfo subscribes on the io scheduler and delivers on the main thread. Each value goes to
 * UserInfoConsumer and any error goes to UserInfoErrorHandler, both given this view model. The
 * subscription is kept in disposables until onCleared. Each call adds a new subscription alongside
 * the earlier ones.
 */
package com.tordator.tracker.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.scheduler.SchedulerProvider
import app.core.data.model.UserInfo
import app.core.data.repository.UserInfoRepository
import logging.ErrorLogger
import app.myrides.viewmodel.UserInfoConsumer
import app.myrides.viewmodel.UserInfoErrorHandler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy

class ProfileFragmentViewModel(
        private val userInfoRepository: UserInfoRepository,
        private val schedulers: SchedulerProvider,
        val logger: ErrorLogger
) : ViewModel() {
    /**
     * UserInfoConsumer writes it. userInfo stays empty until a value is set.
     */
    val mutableUserInfo = MutableLiveData<UserInfo>()

    val userInfo: LiveData<UserInfo> = mutableUserInfo

    private val disposables = CompositeDisposable()

    fun loadUserInfo() {
        userInfoRepository.observeUserInfo()
            .subscribeOn(schedulers.ioScheduler())
            .observeOn(schedulers.mainThreadScheduler())
            .subscribeBy(onError = UserInfoErrorHandler(this), onNext = UserInfoConsumer(this))
            .addTo(disposables)
    }

    override fun onCleared() {
        // Stops the repository streams so their handlers no longer run once the view model is
        // cleared. Anything added to the disposed CompositeDisposable afterwards is disposed at
        // once.
        disposables.dispose()
    }

}
