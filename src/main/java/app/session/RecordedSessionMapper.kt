package app.session

import app.recording.session.RecordedSessionWithLocations
import database.db.AppDataBase

class RecordedSessionMapper(val appDataBase: AppDataBase) {

    companion object {

        /**
         * Throws NoSuchElementException on an empty list.
         */
        private fun firstRecordedSession(recordedSessions: List<RecordedSessionWithLocations>): RecordedSessionWithLocations = recordedSessions.first()
    }
}
