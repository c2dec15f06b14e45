package app.ride.listeners

import app.error.UnsupportedException
import app.model2.RideType
import app.session.model.RideTypeViewModel
import com.tordator.tracker.R

/**
 * Translates a RideType into a User Interface Model
 */

class RideTypeUiAdapter {
    /**
     * Ride types without a branch here throw UnsupportedException, and callers must handle that
     * themselves.
     */
    fun toUiModel(rideType: RideType): RideTypeViewModel {
        return when (rideType) {
            RideType.SKATEBOARD -> RideTypeViewModel(R.drawable.skateboard, R.string.skateboard)
            RideType.MOTORIZED_SKATEBOARD -> RideTypeViewModel(R.drawable.e_board, R.string.motorize_skateboard)
            RideType.ONEWHEEL -> RideTypeViewModel(R.drawable.onewheel, R.string.onewheel)
            RideType.NINEBOT_UNICYCLE -> RideTypeViewModel(R.drawable.ninebot_unicycle, R.string.ninebot_unicycle)
            RideType.SCOOTER -> RideTypeViewModel(R.drawable.scooter, R.string.scooter)
            else -> throw UnsupportedException(rideType.key + " not supported")
        }
    }

}
