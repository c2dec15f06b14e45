package app.session

import android.content.Context
import app.session.data.StatsHolder

/**
 * Holds the stats holder and context; it declares no methods itself.
 */
class SessionUploadScheduler (
    val uploadSessionRepository: StatsHolder,
    val context: Context
)
