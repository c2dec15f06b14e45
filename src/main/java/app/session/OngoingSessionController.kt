/*
 * Holds the context and session repositories; stats returns the SessionController itself on every
 * read.
 */
package app.session

import android.content.Context
import app.session.data.OngoingSessionStatsRepository
import app.session.domain.SessionController

class OngoingSessionController(
    val context: Context,
    val ongoingSessionStatsRepository: OngoingSessionStatsRepository,
    val sessionController: SessionController
) {
    val stats get() = sessionController
}
