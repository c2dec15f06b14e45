/*
 * Feeds pages of discovery sessions to the Paging library, keyed by each session's
 * createdSessionId. Both the first and the later loads go through loadSessions. It takes the first
 * user emitted by the auth observable, fetches a page of ride sessions from the repository, and
 * adapts them to DiscoverySession items. Work runs on the computation scheduler and results arrive
 * on the main thread. There, the separate success and failure classes hand items to Paging and
 * post a DiscoveryState. Each subscription is added to the injected CompositeDisposable, and
 * loading backwards does nothing.
 */
package j.i.e.discovery

import androidx.lifecycle.MutableLiveData
import androidx.paging.ItemKeyedDataSource
import com.google.firebase.auth.FirebaseUser
import com.app.main.mappers.RideTypeListAdapter as DiscoverySessionAdapter
import app.session.model.DiscoverySession
import app.auth.FirebaseAuthObservable
import app.firestore.model.FireStoreRideSession as RideSession
import app.ride.repository.RideSessionRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.Logger

class DiscoverySessionDataSource(
    private val loadPagedSessions: RideSessionRepository,
    private val observeAnonymousUser: FirebaseAuthObservable,
    private val adaptToDiscoverySessions: DiscoverySessionAdapter,
    internal val logger: Logger,
    internal val compositeDisposable: CompositeDisposable
) : ItemKeyedDataSource<String, DiscoverySession>() {

    /**
     * Written by this class and by the four Load callback classes, always through postValue.
     * Observers read it via stateLiveData.
     */
    internal var state = MutableLiveData<DiscoveryState>()
    internal val stateLiveData get() = state

    /**
     * The key of the last loaded item comes back as params.key in loadAfter, so the next page
     * continues after that session id.
     */
    override fun getKey(item: DiscoverySession): String =
        item.createdSessionId

    override fun loadInitial(
        params: LoadInitialParams<String>,
        callback: LoadInitialCallback<DiscoverySession>
    ) {
        // The first page passes an empty id, which loadSessionsPage turns into null.
        compositeDisposable += loadSessions(params.requestedLoadSize.toLong(), "")
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = LoadInitialSuccess(callback, this),
                onError = LoadInitialFailure(this)
            )
    }

    private fun loadSessionsPage(
        lastSessionId: String,
        limit: Long,
        currentUser: FirebaseUser
    ): Single<List<RideSession>> =
        // An empty id (the first page) asks for the newest sessions.
        loadPagedSessions(lastSessionId.ifEmpty { null }, limit)

    override fun loadAfter(
        params: LoadParams<String>,
        callback: LoadCallback<DiscoverySession>
    ) {
        // Idle is posted before each later page request, and the callbacks then replace it with
        // Loaded, Empty or Error.
        state.postValue(DiscoveryState.Idle)
        compositeDisposable += loadSessions(params.requestedLoadSize.toLong(), params.key)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = LoadAfterSuccess(this, callback),
                onError = LoadAfterFailure(this)
            )
    }

    override fun loadBefore(
        params: LoadParams<String>,
        callback: LoadCallback<DiscoverySession>
    ) {
        // Do nothing
    }

    /**
     * take(1) keeps only the first auth emission, so at most one page request is made.
     * firstOrError turns the stream back into a Single and errors if the auth stream completes
     * without emitting.
     */
    fun loadSessions(limit: Long, lastSessionId: String): Single<List<DiscoverySession>> =
        observeAnonymousUser()
            .take(1L)
            .concatMapSingle { loadSessionsPage(lastSessionId, limit, it) }
            .map { adaptToDiscoverySessions(it) }
            .firstOrError()

}
