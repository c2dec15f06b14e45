package app.session

import app.recording.session.RecordedSessionWithLocations
import database.db.AppDataBase
import hu.akarnokd.rxjava3.bridge.RxJavaBridge
import io.reactivex.rxjava3.core.Completable

/**
 * Saves recorded sessions in the app database.
 */
class SessionDataSource(val appDataBase: AppDataBase) {

    /**
     * Saves the session with its locations, bridged from the DAO's RxJava 2 Completable.
     */
    operator fun invoke(recordedSessionWithLocations: RecordedSessionWithLocations): Completable =
        RxJavaBridge.toV3Completable(appDataBase.recordedSessionDao().insertRecordedSession(
            recordedSessionWithLocations.session, recordedSessionWithLocations.locations))
}
