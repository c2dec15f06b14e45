/*
 * A Throwable handler that logs each error through the given service's logger with a fixed
 * message.
 */
package session.upload

import com.tordator.tracker.service.UploadFirebaseSessionService

class SessionUploadErrorHandler(val service: UploadFirebaseSessionService) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        service.logger.log("session upload failed",error)
    }

}
