package com.tordator.tracker.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.scheduler.SchedulerProvider
import app.core.data.model.UserInfo
import app.core.data.repository.UserInfoRepository
import logging.ErrorLogger

internal class ProfileFragmentViewModel(
        private val userInfoRepository: UserInfoRepository,
        private val schedulers: SchedulerProvider,
        private val logger: ErrorLogger
) : ViewModel() {
    /**
     * Only this class can write it. userInfo stays empty until a value is set.
     */
    private val mutableUserInfo = MutableLiveData<UserInfo>()

    val userInfo: LiveData<UserInfo> = mutableUserInfo

}
