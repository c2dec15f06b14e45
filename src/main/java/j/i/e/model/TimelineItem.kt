/*
 * Sealed hierarchy of timeline rows, so a when over TimelineItem can be exhaustive. Session
 * entries carry their distance together with its MeasureUnit. EmptyTimeline is one shared object.
 */
package j.i.e.model

import app.user.model.MeasureUnit
import app.model2.RideType

sealed class TimelineItem {

    data class HeaderModel(
        val userName: String,
        val rideType: RideType?
    ) : TimelineItem()

    data class MonthlyTimeLineModel(
        val month: String,
    ) : TimelineItem()

    data class SessionModel(
        val sessionId: String,
        val sessionThumbnail: String,
        val distance: Distance,
        val location: String
    ) : TimelineItem() {
        data class Distance(
            val distance: Double,
            val measureUnit: MeasureUnit
        )
    }

    object EmptyTimeline : TimelineItem()

}
