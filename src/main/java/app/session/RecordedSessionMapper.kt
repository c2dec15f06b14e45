package app.session

import app.recording.session.RecordedSessionWithLocations
import database.db.AppDataBase
import hu.akarnokd.rxjava3.bridge.RxJavaBridge
import io.reactivex.rxjava3.core.Flowable

class RecordedSessionMapper(val appDataBase: AppDataBase) {

    /**
     * The session with this id and its locations, again after every change; an unknown id fails
     * with NoSuchElementException.
     */
    operator fun invoke(sessionId: String): Flowable<RecordedSessionWithLocations> =
        RxJavaBridge.toV3Flowable(appDataBase.recordedSessionDao().findRecordedSessionWithLocations(sessionId))
            .map { firstRecordedSession(it) }

    companion object {

        /**
         * Throws NoSuchElementException on an empty list.
         */
        private fun firstRecordedSession(recordedSessions: List<RecordedSessionWithLocations>): RecordedSessionWithLocations = recordedSessions.first()
    }
}
