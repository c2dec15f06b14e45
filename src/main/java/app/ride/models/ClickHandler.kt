/*
 * Pairs one timeline item with the listener that its view's clicks report to.
 */
package app.ride.models

import j.i.e.model.TimelineItem

data class ClickHandler(val rideModel: TimelineItem, val listener: RideClickListener)
