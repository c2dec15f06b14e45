/*
 * Wraps blocking Room queries in Flowable and Completable, so work runs on subscription rather
 * than at call time. Reads go through observe, which re-runs the whole query on each change.
 * Writes go through insert and delete, and their changes in turn re-trigger those observers.
 */
package database.db

import androidx.room.Dao
import androidx.room.InvalidationTracker
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RoomDatabase
import androidx.room.Transaction
import app.recording.RecordedLocation
import app.recording.RecordedSession
import app.recording.session.RecordedSessionWithLocations
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * Hands out RxJava 2 types (the callers bridge them to RxJava 3). The streams are built on Room's
 * invalidation tracker: each Flowable emits on subscription and again whenever a table of the
 * database changes.
 */
@Dao
abstract class RecordedSessionDao(private val db: RoomDatabase) {
    @Query("SELECT * FROM RecordedSession ORDER BY createdDate DESC")
    abstract fun loadAllRecordedSessions(): List<RecordedSession>

    @Transaction
    @Query("SELECT * FROM RecordedSession WHERE createdSessionId = :createdSessionId")
    abstract fun loadRecordedSessionWithLocations(createdSessionId: String): List<RecordedSessionWithLocations>

    /**
     * IFNULL turns the SUM over an empty table, which is NULL, into 0, so the Long result never
     * meets a null.
     */
    @Query("SELECT IFNULL(SUM(totalDuration), 0) FROM RecordedSession")
    abstract fun loadTotalDuration(): Long

    @Query("SELECT IFNULL(SUM(totalDistance), 0) FROM RecordedSession")
    abstract fun loadTotalDistance(): Double

    /**
     * The session goes in first, so its locations' foreign key finds it.
     */
    @Insert
    abstract fun insert(session: RecordedSession, locations: List<RecordedLocation>)

    /**
     * Its locations go with it (foreign key ON DELETE CASCADE).
     */
    @Query("DELETE FROM RecordedSession WHERE createdSessionId = :createdSessionId")
    abstract fun delete(createdSessionId: String)

    fun findAllRecordedSession(): Flowable<List<RecordedSession>> = observe { loadAllRecordedSessions() }

    fun findRecordedSessionWithLocations(createdSessionId: String): Flowable<List<RecordedSessionWithLocations>> =
        observe { loadRecordedSessionWithLocations(createdSessionId) }

    fun observeTotalDuration(): Flowable<Long> = observe { loadTotalDuration() }

    fun observeTotalDistance(): Flowable<Double> = observe { loadTotalDistance() }

    /**
     * Nothing is written until the Completable is subscribed, and the write runs on the
     * subscribing thread; Room rejects main-thread access by default.
     */
    fun insertRecordedSession(session: RecordedSession, locations: List<RecordedLocation>): Completable =
        Completable.fromAction { insert(session, locations) }

    fun deleteSession(createdSessionId: String): Completable = Completable.fromAction { delete(createdSessionId) }

    /**
     * LATEST keeps only the newest result for a slow subscriber, so a burst of changes still
     * delivers the final state.
     */
    private fun <T : Any> observe(query: () -> T): Flowable<T> = Flowable.create({ emitter ->
        val observer = object : InvalidationTracker.Observer(arrayOf("RecordedSession", "recordedLocation")) {
            override fun onInvalidated(tables: Set<String>) {
                // After cancellation the query is skipped, so a disposed stream does no more
                // database reads.
                if (!emitter.isCancelled) emitter.onNext(query())
            }
        }
        // The observer is registered before the first query, so a change that lands in between is
        // not missed.
        db.invalidationTracker.addObserver(observer)
        // Removing the observer on cancel stops any re-querying after dispose.
        emitter.setCancellable { db.invalidationTracker.removeObserver(observer) }
        emitter.onNext(query())
    }, BackpressureStrategy.LATEST)
}
