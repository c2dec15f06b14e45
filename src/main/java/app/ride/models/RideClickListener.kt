/*
 * Receives a ride view's main click and its more-options click, each with the tapped timeline
 * item.
 */
package app.ride.models

import j.i.e.model.TimelineItem

interface RideClickListener {
    fun onRideSelected(rideModel: TimelineItem)
    fun onMoreOptionsClick(rideModel: TimelineItem)
}
