/*
 * Holds the home screen's repositories, clock, event tracker and scheduler provider, and exposes
 * mutable LiveData that callbacks such as HomeUserInfoConsumer and RatingPromptHandler write into.
 * Each mutable field has a read-only LiveData view for observers. Subscriptions are gathered in
 * one CompositeDisposable that is disposed when the view model is cleared.
 */
package app.myrides.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.firebase.EventTracker
import app.core.data.model.UserInfo
import app.core.data.repository.TotalDistanceRepository
import app.core.data.repository.TotalDurationRepository
import app.core.data.repository.UserInfoRepository
import app.session.OngoingSessionController
import app.session.model.TotalSessionStats
import app.scheduler.SchedulerProvider
import io.reactivex.rxjava3.disposables.CompositeDisposable
import time.Clock

class HomeViewModel(
    val totalSessionDistanceRepository: TotalDistanceRepository,
    val totalSessionDurationRepository: TotalDurationRepository,
    val sessionControl: OngoingSessionController,
    val userInfoRepository: UserInfoRepository,
    val myClock: Clock,
    val fireEvent: EventTracker,
    val schedulers: SchedulerProvider
) : ViewModel() {
    val totalStats = MutableLiveData<TotalSessionStats>()
    /**
     * Alias returning the constructor's sessionControl, so both names refer to the same
     * controller.
     */
    val sessionController get() = sessionControl
    val analyticsTracker get() = fireEvent
    val userInfo = MutableLiveData<UserInfo>()
    /**
     * Same object as userInfo seen as LiveData, so writes to userInfo reach observers of this
     * field; setting value must happen on the main thread.
     */
    val userInfoLiveData: LiveData<UserInfo> = userInfo
    val totalStatsLiveData: LiveData<TotalSessionStats> = totalStats
    /**
     * Only RatingPromptHandler sets this, and only to true; nothing here resets it.
     */
    val ratingPromptShown: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Because this is a var, onCleared disposes only whichever instance is held at that moment.
     */
    var disposables: CompositeDisposable = CompositeDisposable()
    override fun onCleared() {
        // Disposing is final: an RxJava CompositeDisposable that has been disposed also disposes
        // anything added to it later.
        disposables.dispose()
    }
}
