package com.tordator.tracker.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.scheduler.SchedulerProvider
import app.core.data.repository.TotalDistanceRepository
import app.core.data.repository.TotalDurationRepository
import app.core.data.repository.UserInfoRepository
import logging.Logger
import app.auth.AuthObservableSource
import app.firestore.model.FireStoreFeedback
import app.ride.repository.FeedbackUploader

internal class FeedbackActivityViewModel(
        private val feedbackUploadRx: FeedbackUploader,
        private val totalSessionDistanceRepository: TotalDistanceRepository,
        private val totalSessionDurationRepository: TotalDurationRepository,
        private val userInfoRepository: UserInfoRepository,
        private val observeCurrentUser: AuthObservableSource,
        private val schedulers: SchedulerProvider,
        private val logger: Logger
) : ViewModel() {

    /**
     * Upload states. Error carries the failure so observers can show it.
     */
    internal sealed class FeedbackState {
        internal object IdleState : FeedbackState()

        internal data class Error(val error: Throwable) : FeedbackState()

        internal object LoadingState : FeedbackState()
    }

    /**
     * No initial value, so observers receive nothing until a state is set. Only this class can
     * write it, and outsiders see the read-only view below.
     */
    private val feedbackState = MutableLiveData<FeedbackState>()

    internal val feedbackStateLiveData: LiveData<FeedbackState> = feedbackState

    private fun invokeFeedbackUpload(fireStoreFeedback: FireStoreFeedback) =
            feedbackUploadRx.invoke(fireStoreFeedback)

}
