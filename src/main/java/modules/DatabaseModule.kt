package modules

import android.app.Application
import androidx.room.Room
import app.migration.SessionMigration1To2
import database.db.AppDataBase

/**
 * Builds the one Room database of the app; both graphs cache what it returns.
 */
class DatabaseModule {
    fun provideDatabase(application: Application): AppDataBase =
        Room.databaseBuilder(application, AppDataBase::class.java, "app_database")
            .addMigrations(SessionMigration1To2.MIGRATION_1_2)
            .build()
}
