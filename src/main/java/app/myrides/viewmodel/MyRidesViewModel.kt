/*
 * Backs the past-rides list: loadMyRides streams timeline items from an I/O thread into the
 * myRides LiveData, and clicks on items become one-off SessionDetailAction events on eventFlow.
 * Selecting a session also sends an analytics event built from the list currently shown.
 * deleteSession runs a delete in the background and only logs failures, so the list is not
 * reloaded here. Each handler class in the package reaches back into this view model for its
 * logger or its LiveData.
 */
package app.myrides.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.firebase.EventTracker
import logging.Logger
import app.error.UnsupportedException
import j.i.e.model.TimelineItem
import app.ride.models.RideClickListener
import app.scheduler.SchedulerProvider
import app.session.SessionLocalStore
import app.session.model.SessionDetailAction
import app.ui.stats.SessionTimelineUseCase
import com.tordator.analytic.event.AnalyticEvent
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class MyRidesViewModel(
    private val observeMyRides: SessionTimelineUseCase,
    private val schedulers: SchedulerProvider,
    private val deleteRecordedSession: SessionLocalStore,
    private val fireEvent: EventTracker,
    val logger: Logger
) : ViewModel(), RideClickListener {

    /**
     * Written by MyRidesObserver on the main thread, and read back to work out the list size and
     * position for analytics.
     */
    val myRides = MutableLiveData<List<TimelineItem>>()
    /**
     * With no replay and no extra buffer, emit suspends until every active collector takes the
     * event, and an event sent while nothing collects is dropped.
     */
    private val eventChannel = MutableSharedFlow<SessionDetailAction>(
        replay = 0,
        onBufferOverflow = BufferOverflow.SUSPEND
    )
    val eventFlow = eventChannel.asSharedFlow()

    val myRidesLive: LiveData<List<TimelineItem>> = myRides

    private var subscription: Disposable = EmptyDisposable.INSTANCE

    override fun onRideSelected(myRideModel: TimelineItem) {
        when (myRideModel) {
            is TimelineItem.EmptyTimeline -> {
                // Launched in viewModelScope because emit can suspend, and the coroutine is
                // cancelled when the view model is cleared.
                viewModelScope.launch { eventChannel.emit(SessionDetailAction.SessionDetailDismiss) }
            }
            is TimelineItem.SessionModel -> {
                viewModelScope.launch {
                    eventChannel.emit(SessionDetailAction.StartSessionDetail(myRideModel))
                }
                // If the list has not loaded, both counts fall back to -1, and indexOf also gives
                // -1 when the item is not in the current list; with 4 items and this one third,
                // the values are 4 and 2.
                fireEvent.track(
                    AnalyticEvent.PastSessionDetail.ViewPastSessionDetail(
                        totalSessionCount = myRidesLive.value?.size ?: -1,
                        sessionPosition = myRidesLive.value?.indexOf(myRideModel) ?: -1,
                        sessionDistance = myRideModel.distance.distance,
                        "",
                        myRideModel.location
                    )
                )
            }
            else -> {
                logger.log("$myRideModel is not support for click", UnsupportedException("$myRideModel is not support for click"))
            }
        }
    }

    override fun onMoreOptionsClick(myRideModel: TimelineItem) {
        when (myRideModel) {
            is TimelineItem.SessionModel -> {
                viewModelScope.launch {
                    eventChannel.emit(SessionDetailAction.SessionMoreOptionClick(myRideModel))
                }
            }
            else -> {
                logger.log("$myRideModel is not support for click", UnsupportedException("$myRideModel is not support for click"))
            }
        }

    }


    fun loadMyRides() {
        // Disposing first means only one stream feeds myRides when the list is reloaded.
        subscription.dispose()
        subscription = observeMyRides()
            .subscribeOn(schedulers.ioScheduler())
            .observeOn(schedulers.mainThreadScheduler())
            .subscribeBy(onNext = MyRidesObserver(this), onError = MyRidesErrorHandler(this))
    }

    fun deleteSession(sessionModel: TimelineItem.SessionModel) {
        // Success is silent, and only errors reach SessionDeleteErrorHandler; this subscription is
        // not kept, so onCleared does not dispose it.
        deleteRecordedSession.deleteSession(sessionModel.sessionId)
            .subscribeOn(schedulers.ioScheduler())
            .observeOn(schedulers.mainThreadScheduler())
            .subscribeBy(onError = SessionDeleteErrorHandler(this))
    }

    fun logError(message: String, throwable: Throwable) = logger.log(message, throwable)

    override fun onCleared() {
        subscription.dispose()
    }
}
