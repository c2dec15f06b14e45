/*
 * Starts the upload service for a recorded session, passing the session through a shared
 * repository field rather than the intent.
 */
package app.session

import android.content.Context
import android.content.Intent
import app.recording.session.RecordedSessionWithLocations
import app.session.data.UploadSessionRepository
import com.tordator.tracker.service.UploadFirebaseSessionService

/**
 * Hands a recorded session to UploadFirebaseSessionService through the shared stats holder.
 */
class SessionUploadScheduler (
    val uploadSessionRepository: UploadSessionRepository,
    val context: Context
) {
    operator fun invoke(recordedSessionWithLocations: RecordedSessionWithLocations) {
        // The field is set before startService so the value is in place when the service starts; a
        // later call overwrites it.
        uploadSessionRepository.stats = recordedSessionWithLocations
        context.startService(Intent(context, UploadFirebaseSessionService::class.java))
    }
}
