/*
 * Records a finished ride and streams live ride stats to the screen. recordSession takes one
 * snapshot of the session stats and of the context built from the map, turns them with the stored
 * locations into a RecordedSessionWithLocations, and saves it on the IO scheduler. Back on the
 * main thread it optionally uploads the session, tracks the outcome and sets state.
 * observeSessionConfig keeps sessionConfig filled with stats and measure unit, which
 * trackFinishSession later reads. Every subscription goes into one CompositeDisposable that is
 * disposed in onCleared.
 */
package app.myrides.viewmodel

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.firebase.EventTracker
import logging.Logger
import j.i.e.model.SessionAdditionalContext
import app.myrides.mapper.AdaptToRecordedSessionWithLocations
import app.session.model.SessionState
import app.session.model.SessionViewModel
import app.session.MeasureUnitObserver
import app.session.SessionDataSource as RecordSessionWithLocations
import app.session.SessionSummaryBuilder as SessionAdditionalContextSource
import app.session.OngoingSessionController as SessionControl
import app.session.ShowToast
import app.session.SessionUploadScheduler as UploadRecordedSessionWithLocations
import app.recording.session.RecordedSessionWithLocations
import app.scheduler.SchedulerProvider
import app.session.data.OngoingSessionStatsRepository as SessionRepository
import app.user.model.MeasureUnit
import app.session.data.OngoingSessionStats
import com.google.android.gms.maps.GoogleMap
import com.tordator.analytic.event.AnalyticEvent
import com.tordator.tracker.R
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function6

class RecordSessionViewModel(
        private val sessionRepo: SessionRepository,
        private val observeMetricPreference: MeasureUnitObserver,
        private val mapLocationRepository: OngoingSessionStats,
        private val recordSessionWithLocations: RecordSessionWithLocations,
        private val observeSessionContext: SessionAdditionalContextSource,
        private val sessionControl: SessionControl,
        private val adaptToRecordedSessionWithLocations: AdaptToRecordedSessionWithLocations,
        private val uploadRecordedSessionWithLocations: UploadRecordedSessionWithLocations,
        private val showToast: ShowToast,
        private val fireEvent: EventTracker,
        private val schedulers: SchedulerProvider,
        private val logger: Logger
) : ViewModel() {
    /**
     * Internal so PushSessionConfig can write to it; trackFinishSession reads it, so duration and
     * distance are only nonzero once observeSessionConfig has pushed a value.
     */
    internal val sessionConfigData = MutableLiveData<SessionConfig>()
    private val lastLocationData = MutableLiveData<Any>()
    private val stateData = MutableLiveData<SessionState>()

    private val disposables = CompositeDisposable()

    val sessionConfig: LiveData<SessionConfig> = sessionConfigData

    val state: LiveData<SessionState> = stateData

    override fun onCleared() = disposables.dispose()

    fun recordSession(map: GoogleMap?, shouldUpload: Boolean) {
        // Set synchronously before the pipeline starts, so this method must be called on the main
        // thread.
        stateData.value = SessionState.LoadingState


        // Both sources are cut to one item, so combineLatest yields at most one pair and
        // completes. If either source completes empty, singleOrError fails. Any failure, a failed
        // save included, makes retry(1) subscribe the whole chain once more, which fetches stats
        // and context again and repeats the save.
        val recorded: Single<RecordedSessionWithLocations> = Observable
                .combineLatest(
                        sessionStatsObservable("sessionId")
                                .take(1),
                        observeSessionContext(map)
                                .take(1),
                        BiFunction { t1: SessionViewModel, t2: SessionAdditionalContext -> Pair(t1, t2) }
                )
                // The map snapshot arrives on the main thread; Room refuses to save there.
                .observeOn(schedulers.ioScheduler())
                .map { (sessionViewModel, sessionAdditionalContext) ->
                    buildRecordedSession(
                            sessionViewModel = sessionViewModel,
                            sessionAdditionalContext = sessionAdditionalContext
                    )
                }
                .concatMapSingle { recordedSessionWithLocations ->
                    saveRecordedSession(recordedSessionWithLocations)
                            .toSingle({ recordedSessionWithLocations })
                }
                .singleOrError()
                .retry(1)
                .subscribeOn(schedulers.ioScheduler())
                .observeOn(schedulers.mainThreadScheduler())


        val subscription = recorded
                .subscribe({ recordedSession ->
                    if (shouldUpload) {
                        // A session under 3200 of totalDistance is saved but not uploaded: 3000
                        // shows the toast, while 3200 is uploaded.
                        if (recordedSession.session.totalDistance < 2 * 1600) {
                            showToast(R.string.session_is_too_short_to_upload)
                        } else {
                            uploadRecordedSessionWithLocations(
                                    recordedSessionWithLocations = recordedSession
                            )
                        }
                    }
                    // The stats are cleared only after a successful save; on the error path they
                    // are left as they were.
                    trackFinishSession(isSuccessful = true)
                    sessionControl.stats.clear()
                    stateData.value = SessionState.IdleState
                }
                        , { e ->
                    trackFinishSession(isSuccessful = false)
                    logger.log("fail to record session", e)
                    stateData.value = SessionState.ErrorState
                })

        disposables.add(subscription)
    }

    /**
     * Pushes the session's stats with the user's measure unit to sessionConfig, on the main thread.
     */
    fun observeSessionConfig(sessionId: String) {
        // combineLatest emits once both sources have emitted and again whenever either changes. An
        // error ends this subscription after ObserveSessionErrorHandler logs it. Each call adds a
        // new subscription beside earlier ones until onCleared.
        disposables.add(Observable.combineLatest(sessionStatsObservable(sessionId), observeMetricPreference.observeMeasureUnit(), SessionConfigCombiner())
                .observeOn(schedulers.mainThreadScheduler())
                .subscribe(PushSessionConfig(this), ObserveSessionErrorHandler))
    }

    fun fireEvent(event: AnalyticEvent) = fireEvent.track(event)

    /**
     * isSuccessful is sent as the string "true" or "false"; duration and distance fall back to 0
     * when sessionConfig is empty.
     */
    private fun trackFinishSession(isSuccessful: Boolean) {
        fireEvent.track(
                AnalyticEvent.SessionRecording.FinishSession(
                        isSuccessful = isSuccessful.toString(),
                        currentDuration = sessionConfig.value?.sessionViewModel?.duration ?: 0,
                        currentDistance = sessionConfig.value?.sessionViewModel?.distance ?: 0.0
                )
        )
    }

    private fun buildRecordedSession(
            sessionViewModel: SessionViewModel,
            sessionAdditionalContext: SessionAdditionalContext
    ): RecordedSessionWithLocations {
        // Read while the session is built, on the IO scheduler, after the stats and context
        // snapshot arrive.
        val locations: Iterable<Location> = mapLocationRepository.locations

        return adaptToRecordedSessionWithLocations(
                sessionViewModel = sessionViewModel,
                sessionAdditionalContext = sessionAdditionalContext,
                locations = locations
        )
    }

    /**
     * Turned into a Single of the same session above, so the chain only continues once this
     * completes.
     */
    private fun saveRecordedSession(recordedSessionWithLocations: RecordedSessionWithLocations): Completable = recordSessionWithLocations(
            recordedSessionWithLocations = recordedSessionWithLocations
    )

    /**
     * Pairs the latest stats with the user's measure unit; built by SessionConfigCombiner and
     * published through sessionConfig.
     */
    data class SessionConfig(
            val sessionViewModel: SessionViewModel,
            val measureUnit: MeasureUnit
    )

    fun sessionStatsObservable(
            sessionId: String
    ): Observable<SessionViewModel> {
        // Emits a new SessionViewModel whenever any of the six repository streams emits, once all
        // six have emitted. The lambda's parameters follow the argument order, so topSpeed,
        // averageSpeed and currentSpeed are the three Floats.
        return Observable.combineLatest(
                sessionRepo.topSpeed(sessionId),
                sessionRepo.averageSpeed(sessionId),
                sessionRepo.currentSpeed(sessionId),
                sessionRepo.distance(sessionId),
                sessionRepo.duration(sessionId),
                sessionRepo.isRecording(sessionId),
                Function6 { t1: Float, t2: Float, t3: Float, t4: Double, t5: Long, t6: Boolean ->
                    SessionViewModel(
                            topSpeed = t1,
                            averageSpeed = t2,
                            currentSpeed = t3,
                            distance = t4,
                            duration = t5,
                            recording = t6
                    )
                }
        )
    }
}
