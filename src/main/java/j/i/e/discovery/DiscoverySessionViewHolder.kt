/*
 * Holds the views of one discovery session row. Each view is found by id on first access and then
 * cached by lazy, so later binds skip the lookup. BindTool bundles the Firebase Storage instance
 * with the ride type UI adapter and travels with the holder.
 */
package j.i.e.discovery

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.storage.FirebaseStorage
import com.tordator.tracker.R
import app.ride.listeners.RideTypeUiAdapter

class DiscoverySessionViewHolder(private val view: View, val bindTool: BindTool) :
    RecyclerView.ViewHolder(view) {

    /**
     * Public, like the other views, so the adapter can bind them.
     */
    val boardTypeIcon: ImageView by lazy { view.findViewById<ImageView>(R.id.board_type_iv) }
    /**
     * Alias of boardTypeIcon: both names return the same lazily found ImageView.
     */
    val boardTypeImage get() = boardTypeIcon
    val createdTimeText: TextView by lazy { view.findViewById<TextView>(R.id.created_time_tv) }
    val userNameText: TextView by lazy { view.findViewById<TextView>(R.id.user_name_tv) }
    val createdLocationText: TextView by lazy { view.findViewById<TextView>(R.id.created_location_tv) }
    val durationText: TextView by lazy { view.findViewById<TextView>(R.id.duration_content_tv) }
    val distanceText: TextView by lazy { view.findViewById<TextView>(R.id.distance_content_tv) }
    val averageText: TextView by lazy { view.findViewById<TextView>(R.id.average_content_tv) }
    val thumbnailImage: ImageView by lazy { view.findViewById<ImageView>(R.id.session_thumbnail_iv) }
    /**
     * The unit labels sit beside averageText and distanceText, so a value and its unit are
     * separate views to bind.
     */
    val averageSpeedUnit: TextView by lazy { view.findViewById<TextView>(R.id.average_speed_unit) }
    val distanceUnit: TextView by lazy { view.findViewById<TextView>(R.id.distance_unit) }

    /**
     * Data class, so two tools holding equal storage and adapter instances compare equal.
     */
    data class BindTool(
        val storage: FirebaseStorage,
        val adaptRideTypeToUiModel: RideTypeUiAdapter
    )

}
