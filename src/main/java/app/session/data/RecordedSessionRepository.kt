/*
 * Exposes the database totals of recorded session duration and distance as RxJava 3 Observables by
 * converting the DAO's RxJava 2 Flowables through RxJavaBridge.
 */
package app.session.data

import app.core.data.repository.TotalDistanceRepository
import app.core.data.repository.TotalDurationRepository
import database.db.AppDataBase
import hu.akarnokd.rxjava3.bridge.RxJavaBridge
import io.reactivex.rxjava3.core.Observable

class RecordedSessionRepository(
    private val appDataBase: AppDataBase
) : TotalDurationRepository, TotalDistanceRepository {
    override fun observeTotalDuration(): Observable<Long> {
        return RxJavaBridge.toV3Flowable(appDataBase.recordedSessionDao().observeTotalDuration())
            .toObservable()
    }

    override fun observeTotalDistance(): Observable<Double> {
        return RxJavaBridge.toV3Flowable(appDataBase.recordedSessionDao().observeTotalDistance())
            .toObservable()
    }
}
