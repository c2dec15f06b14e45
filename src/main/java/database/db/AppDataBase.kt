/*
 * Room database for recorded sessions and their locations at schema version 2. DatabaseModule adds
 * the migration from version 1.
 */
package database.db

import androidx.room.Database
import androidx.room.RoomDatabase
import app.recording.RecordedLocation
import app.recording.RecordedSession

@Database(entities = [RecordedSession::class, RecordedLocation::class], version = 2, exportSchema = false)
abstract class AppDataBase : RoomDatabase() {
    abstract fun recordedSessionDao(): RecordedSessionDao
}
