package app.session

import android.content.Context
import app.data.repository.OngoingSessionStatsRepository
import app.data.repository.SessionController

/**
 * Only groups the context, stats repository and session controller; no behaviour is declared here.
 */
class OngoingSessionController(
    val context: Context,
    val ongoingSessionStatsRepository: OngoingSessionStatsRepository,
    val sessionController: SessionController
)
