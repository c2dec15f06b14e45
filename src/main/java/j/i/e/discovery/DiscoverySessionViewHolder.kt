package j.i.e.discovery

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.storage.FirebaseStorage
import com.tordator.tracker.R
import app.ride.listeners.RideTypeUiAdapter

/**
 * Views are found lazily, so findViewById runs at most once per field, on first access.
 */
class DiscoverySessionViewHolder(private val view: View, private val bindTool: BindTool) :
    RecyclerView.ViewHolder(view) {

    /**
     * Public, unlike the other views, so code outside the holder can set the board icon.
     */
    val boardTypeIcon: ImageView by lazy { view.findViewById<ImageView>(R.id.board_type_iv) }
    private val createdTimeText: TextView by lazy { view.findViewById<TextView>(R.id.created_time_tv) }
    private val userNameText: TextView by lazy { view.findViewById<TextView>(R.id.user_name_tv) }
    private val createdLocationText: TextView by lazy { view.findViewById<TextView>(R.id.created_location_tv) }
    private val durationText: TextView by lazy { view.findViewById<TextView>(R.id.duration_content_tv) }
    private val distanceText: TextView by lazy { view.findViewById<TextView>(R.id.distance_content_tv) }
    private val averageText: TextView by lazy { view.findViewById<TextView>(R.id.average_content_tv) }
    private val thumbnailImage: ImageView by lazy { view.findViewById<ImageView>(R.id.session_thumbnail_iv) }
    private val averageSpeedUnit: TextView by lazy { view.findViewById<TextView>(R.id.average_speed_unit) }
    private val distanceUnit: TextView by lazy { view.findViewById<TextView>(R.id.distance_unit) }

    /**
     * Groups the dependencies needed for binding, so they can be passed to each holder as one
     * value.
     */
    data class BindTool(
        val storage: FirebaseStorage,
        val adaptRideTypeToUiModel: RideTypeUiAdapter
    )

}
