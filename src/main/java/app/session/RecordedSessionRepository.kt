/*
 * Exposes all recorded sessions from the Room DAO as an RxJava 3 Flowable by bridging the DAO's
 * RxJava 2 stream.
 */
package app.session

import app.recording.RecordedSession
import database.db.AppDataBase
import hu.akarnokd.rxjava3.bridge.RxJavaBridge
import io.reactivex.rxjava3.core.Flowable

class RecordedSessionRepository(val appDataBase: AppDataBase) {

    fun getRecordedSessions() : Flowable<List<RecordedSession>> = appDataBase.recordedSessionDao().run {

        // Get the data from Room.
        RxJavaBridge.toV3Flowable(findAllRecordedSession())
    }
}
