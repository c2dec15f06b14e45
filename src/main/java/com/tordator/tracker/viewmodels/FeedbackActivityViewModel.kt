/*
 * Uploads a feedback message together with the signed-in user, their user info and their total
 * distance and duration, and publishes the upload's progress for a screen to observe. sendFeedback
 * first sets the loading state. It then merges the latest values of the four sources into one
 * FireStoreFeedback, takes the first such merge and hands it to the uploader. The work runs on the
 * io scheduler and the result comes back on the main thread. There FeedbackUploadErrorHandler or
 * FeedbackSentAction, each given this view model, reacts to the outcome.
 */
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
import app.core.data.model.UserInfo
import app.myrides.viewmodel.FeedbackSentAction
import app.myrides.viewmodel.FeedbackUploadErrorHandler
import app.myrides.viewmodel.SessionSummaryCombiner
import com.google.firebase.auth.FirebaseUser
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy

class FeedbackActivityViewModel(
        private val feedbackUploadRx: FeedbackUploader,
        private val totalSessionDistanceRepository: TotalDistanceRepository,
        private val totalSessionDurationRepository: TotalDurationRepository,
        private val userInfoRepository: UserInfoRepository,
        private val observeCurrentUser: AuthObservableSource,
        private val schedulers: SchedulerProvider,
        val logger: Logger
) : ViewModel() {

    /**
     * Upload states. Failure carries the error so observers can show it.
     */
    internal sealed class FeedbackState {
        internal object IdleState : FeedbackState()

        /**
         * As a data class, two Failure values count as equal when their errors are equal.
         */
        internal data class Failure(val error: Throwable) : FeedbackState()

        internal object LoadingState : FeedbackState()

        internal object Sent : FeedbackState()
    }

    /**
     * No initial value, so observers receive nothing until a state is set. This class and its
     * FeedbackSentAction and FeedbackUploadErrorHandler write it; the screen sees the view below.
     */
    internal val feedbackState = MutableLiveData<FeedbackState>()

    internal val feedbackStateLiveData: LiveData<FeedbackState> = feedbackState

    /**
     * Sends the message with the signed-in user, the user info and the totals, once.
     */
    fun sendFeedback(message: String) {
        // Setting value requires the main thread, so sendFeedback must be called from it.
        feedbackState.value = FeedbackState.LoadingState
        // combineLatest emits only once every source has emitted. firstOrError then takes that
        // first combination and disposes the sources. If a source completes without emitting, the
        // chain fails with NoSuchElementException and reaches the error handler.
        Observable.combineLatest(
            observeCurrentUser(),
            userInfoRepository.observeUserInfo(),
            totalSessionDistanceRepository.observeTotalDistance(),
            totalSessionDurationRepository.observeTotalDuration(),
            SessionSummaryCombiner<FirebaseUser, UserInfo, Double, Long, FireStoreFeedback>(message)
        )
            .firstOrError()
            .flatMapCompletable(::invokeFeedbackUpload)
            .subscribeOn(schedulers.ioScheduler())
            .observeOn(schedulers.mainThreadScheduler())
            .subscribeBy(onError = FeedbackUploadErrorHandler(this), onComplete = FeedbackSentAction(this))
    }

    /**
     * Returns the uploader's Completable, whose completion or error ends the chain in
     * sendFeedback.
     */
    private fun invokeFeedbackUpload(fireStoreFeedback: FireStoreFeedback) =
            feedbackUploadRx.invoke(fireStoreFeedback)

}
