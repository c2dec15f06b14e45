/*
 * Turns the timeline list into Epoxy models. Each TimelineItem subtype maps to its own model,
 * which gets an id from the item's hashCode and is added to this controller. Session and
 * empty-state items also get a ClickHandler built from the item and the controller's listener.
 */
package com.tordator.tracker.adapter

import com.airbnb.epoxy.TypedEpoxyController
import j.i.e.model.TimelineItem
import app.ride.models.ClickHandler
import app.ride.models.RideEmptyStateModel as MyRideEmptyStateViewModel_
import app.ride.models.RideGridModel as MyRideGridViewModel_
import app.ride.models.RideHeaderModel as MyRideHeaderViewModel_
import app.ride.models.RideClickListener
import app.ride.models.TimeLineModel as TimeLineViewModel_

class MyRideController(val listener: RideClickListener) :
    TypedEpoxyController<List<TimelineItem>>() {
    override fun buildModels(data: List<TimelineItem>) {
        // map is used only for its side effects, and the resulting list is discarded. Because the
        // when is used as an expression, it must cover every TimelineItem subtype.
        data.map { rideModel ->
            when (rideModel) {
                is TimelineItem.HeaderModel -> {
                    MyRideHeaderViewModel_().id(rideModel.hashCode())
                        .userName(rideModel.userName)
                        .profilePhoto(rideModel.rideType)
                }
                is TimelineItem.MonthlyTimeLineModel -> {
                    TimeLineViewModel_().id(rideModel.hashCode())
                        .timeLine(rideModel.month)
                }
                is TimelineItem.SessionModel -> {
                    MyRideGridViewModel_().id(rideModel.hashCode())
                        .rideThumbnail(rideModel.sessionThumbnail)
                        .distance(rideModel.distance)
                        .location(rideModel.location)
                        .onItemClick(ClickHandler(rideModel, listener))
                }
                is TimelineItem.EmptyTimeline -> {
                    MyRideEmptyStateViewModel_()
                        .id(rideModel.hashCode())
                        .onItemClick(ClickHandler(rideModel, listener))
                }
            }.addTo(this)
        }
    }
}
