/*
 * Empty-state view that inflates a layout with a start-session button. Once given a ClickHandler,
 * it reports taps on that button as onRideSelected for the handler's item.
 */
package app.ride.models

import android.content.Context
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.tordator.tracker.R
import app.util.inflateOnce

class EmptyStateView(context: Context):ConstraintLayout(context) {

    private val startSessionButtonLazy = inflateOnce<Button>(R.id.startSessionButton)

    private val startSessionButton: Button
        get() {
            // The button is resolved by calling getValue on the inflateOnce delegate with this
            // view and the property reference.
            return startSessionButtonLazy.getValue(this,this::startSessionButton)
        }

    /**
     * Inflating in init adds the layout's children to this view, so the startSessionButton id can
     * be found by any getter read after construction.
     */
    init {
        inflate(context, R.layout.my_ride_empty_state_view,this)
    }

    fun setOnItemClick(clickHandler: ClickHandler) {

        with(clickHandler){
            this.listener.let { listener ->
                startSessionButton.setOnClickListener {
                    listener.onRideSelected(this.rideModel)
                }
            }
        }
    }

}
