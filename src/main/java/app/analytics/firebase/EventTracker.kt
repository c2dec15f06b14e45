/*
 * Defines the single operation for sending an analytics event somewhere.
 */
package app.analytics.firebase

import com.tordator.analytic.event.AnalyticEvent

interface EventTracker {
    fun track(event: AnalyticEvent)
}
