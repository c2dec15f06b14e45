/*
 * Exposes discovery sessions as a paged LiveData list, together with the loading state of the
 * factory's data source and the user's preferred measure unit. The list is loaded one session per
 * page from the data source factory. The unit is published only after observeMeasureUnit is
 * called. That call maps each user info to a unit on the IO scheduler, and MeasureUnitConsumer
 * then writes the unit to measureUnitLiveData on the main thread. onCleared disposes the unit
 * subscription and clears the data source's composite disposable.
 */
package app.myrides.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.analytics.firebase.EventTracker
import j.i.e.discovery.DiscoverySessionDataSourceFactory
import j.i.e.discovery.DiscoveryState
import app.scheduler.SchedulerProvider
import app.session.model.DiscoverySession
import app.user.model.MeasureUnit
import app.core.data.model.UserInfo
import app.core.data.repository.UserInfoRepository
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable
import logging.Logger

class DiscoveryListViewModel(
  private val userInfoRepository: UserInfoRepository,
  private val discoveryDataSourceFactory: DiscoverySessionDataSourceFactory,
  val fireEvent: EventTracker,
  private val schedulers: SchedulerProvider,
  internal val logger: Logger
) : ViewModel() {

  val measureUnitLiveData = MutableLiveData<MeasureUnit>()
  /**
   * Starts as the empty disposable so the first observeMeasureUnit call can dispose it without a
   * null check.
   */
  private var disposable: Disposable = EmptyDisposable.INSTANCE

  val measureUnitState: LiveData<MeasureUnit> = measureUnitLiveData

  val discoveryState: LiveData<DiscoveryState> =
    discoveryDataSourceFactory.dataSource.stateLiveData

  val pagedSessions: LiveData<PagedList<DiscoverySession>>
  val sessions get() = pagedSessions
  val eventTracker get() = fireEvent

  init {
    // One session per page, no placeholders
    val config = PagedList.Config.Builder()
      .setPageSize(1)
      .setInitialLoadSizeHint(1)
      .setEnablePlaceholders(false)
      .build()
    pagedSessions =
      LivePagedListBuilder<String, DiscoverySession>(
        discoveryDataSourceFactory,
        config
      ).build()
  }

  fun observeMeasureUnit() {
    // Disposing the previous subscription keeps repeated calls from leaving several unit streams
    // writing to the same LiveData.
    disposable.dispose()
    disposable = userInfoRepository.observeUserInfo()
      .map(::measureUnitOf)
      .subscribeOn(schedulers.ioScheduler())
      .observeOn(schedulers.mainThreadScheduler())
      .subscribeBy(onNext = MeasureUnitConsumer(this), onError = LogMeasureUnitError(this))
  }

  override fun onCleared() {
    disposable.dispose()
    discoveryDataSourceFactory.dataSource.compositeDisposable.clear()
  }

  /**
   *  [UserInfo.measureUnit] or [MeasureUnit.Mile]
   */
  private fun measureUnitOf(userInfo: UserInfo): MeasureUnit = userInfo.measureUnit ?: MeasureUnit.Mile
}
