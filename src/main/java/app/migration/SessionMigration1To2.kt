/*
 * Room migration from schema version 1 to 2 that runs no SQL.
 */
package app.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class SessionMigration1To2 : Migration(1, 2) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // nothing to migrate
    }

    companion object {
        /**
         * Exposes a plain static field to Java.
         */
        @JvmField
        val MIGRATION_1_2 = SessionMigration1To2()
    }
}
