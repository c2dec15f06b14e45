/*
 * Deletes a recorded session by id through the DAO, bridging the DAO's result into an RxJava 3
 * Completable.
 */
package app.session

import database.db.AppDataBase
import hu.akarnokd.rxjava3.bridge.RxJavaBridge
import io.reactivex.rxjava3.core.Completable

class SessionLocalStore(val appDataBase: AppDataBase) {

    fun deleteSession(createdSessionId: String): Completable {
        return RxJavaBridge.toV3Completable(appDataBase.recordedSessionDao().deleteSession(createdSessionId))
    }
}
