/*
 * Grid card for one past ride, inflated from my_ride_grid_view. Its setters load a thumbnail file
 * with Glide, show the distance formatted in the item's unit, show the part of the location before
 * the first comma, and send card and more-options taps to a RideClickListener. Each child view is
 * reached through a getter backed by an inflateOnce delegate.
 */
package app.ride.models

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import j.i.e.model.TimelineItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.tordator.tracker.R
import app.util.ViewUtils.formatKilometers
import app.util.ViewUtils.formatMiles
import app.util.inflateOnce
import app.user.model.MeasureUnit
import java.io.File

class RideGridItemView(context:Context) : FrameLayout(context) {

    private val rideThumbnail = inflateOnce<AppCompatImageView>(R.id.my_ride_thumbnail)
    private val rideThumbnailView: AppCompatImageView
        get() {
            return rideThumbnail.getValue(this,this::rideThumbnailView)
        }

    private val moreOptionButton = inflateOnce<AppCompatImageView>(R.id.more_option_button)
    private val moreOptionButtonView: AppCompatImageView
        get() {
            return moreOptionButton.getValue(this,this::moreOptionButtonView)
        }

    private val distanceInfo = inflateOnce<TextView>(R.id.distance_info)
    private val distanceInfoView: TextView
        get() {
            return distanceInfo.getValue(this,this::distanceInfoView)
        }

    private val distanceUnit = inflateOnce<TextView>(R.id.distance_unit)
    private val distanceUnitView: TextView
        get() {
            return distanceUnit.getValue(this,this::distanceUnitView)

        }

    private val locationInfo = inflateOnce<TextView>(R.id.location_textview)
    private val locationInfoView: TextView
        get() {
            return locationInfo.getValue(this,this::locationInfoView)
        }

    private val container = inflateOnce<CardView>(R.id.container)
    private val containerView: CardView
        get() {
            return container.getValue(this,this::containerView)
        }


    init {
        inflate(context,R.layout.my_ride_grid_view,this)
    }

    /**
     * Placeholder and error both use ic_image_not_found, so a thumbnail that is still loading
     * looks the same as one that is missing or unreadable.
     */
    private val requestOptions : RequestOptions = RequestOptions()
                .placeholder(R.drawable.ic_image_not_found)
                 .error(R.drawable.ic_image_not_found)


    /**
     * The url string is opened as a local File path. The options are set as the request manager's
     * defaults before the load, so this load uses the not-found image as both its placeholder and
     * its error image.
     */
    fun setRideThumbnail(url: String) {
        val file = File(url)
        val glide = Glide.with(this.context)
        glide.setDefaultRequestOptions(requestOptions)
        glide.asDrawable().load(file).into(rideThumbnailView)
    }

    /**
     * The unit label and the number both follow measureUnit. The when has no else, so it must
     * cover every MeasureUnit value, here Mile and KiloMeter.
     */
    fun setDistance(distance: TimelineItem.SessionModel.Distance) {
        distanceUnitView.text = distance.measureUnit.displayName()
        distanceInfoView.text = when (distance.measureUnit) {
            MeasureUnit.Mile -> formatMiles(distance.distance)
            MeasureUnit.KiloMeter -> formatKilometers(distance.distance)
        }

    }

    /**
     * Only the text before the first comma is shown, so "Lisbon, Portugal" gives "Lisbon". A
     * string with no comma is shown whole, and an empty string gives an empty label.
     */
    fun setLocation(location: String) {
        val locationStrings = location.split(",")
        locationStrings.firstOrNull().let {

            locationInfoView.text = it ?: location
        }
    }
    /**
     * Sets two listeners carrying the same rideModel: the more-options icon calls
     * onMoreOptionsClick and the whole card calls onRideSelected. Calling this again replaces both
     * listeners.
     */
    fun setOnItemClick(clickHandler: ClickHandler) {
        with(clickHandler){
            this.listener.let { listener ->
                this.rideModel.let {
                    moreOptionButtonView.setOnClickListener {
                        listener.onMoreOptionsClick(this.rideModel)
                    }

                    containerView.setOnClickListener {
                        listener.onRideSelected(this.rideModel)
                    }
                }
            }
        }
    }
}
