/*
 * A paged RecyclerView adapter that shows discovery sessions as rows. Each row gets distance and
 * average speed in the chosen unit, a date, the user name, the location, the duration, a ride-type
 * icon and a thumbnail loaded through Glide from a Firebase Storage path. One BindTool is built in
 * init and handed to every view holder, and binding reads the storage and the ride-type adapter
 * back from the holder. DIFF_CALLBACK lets the paged list match rows by session id and then by
 * equality. Row clicks go to whatever listener is set when the tap happens.
 */
package app.ride.listeners

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import j.i.e.discovery.DiscoverySessionViewHolder
import j.i.e.discovery.DiscoverySessionViewHolder.BindTool
import app.error.UnsupportedException
import app.user.model.MeasureUnit
import app.model2.RideType
import app.session.model.DiscoverySession
import app.util.ViewUtils
import app.util.ViewUtils as DurationFormat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.storage.FirebaseStorage
import com.tordator.tracker.R

/**
 * Translate a List of DiscoverySession into Adapter View
 */
class DiscoverySessionAdapter(
    private val firebaseStorage: FirebaseStorage,
    private val adaptRideTypeToUiModel: RideTypeUiAdapter)
    : PagedListAdapter<DiscoverySession, DiscoverySessionViewHolder> (DIFF_CALLBACK) {

    /**
     * Built once in init and shared by every holder made in onCreateViewHolder.
     */
    val bindTool: BindTool
    /**
     * Read on each bind, so a change shows only in rows bound after it; init starts it at Mile.
     */
    var measureUnit: MeasureUnit
    var sessionClickListener: OnSessionClickListener? = null
    /**
     * Delegates to sessionClickListener, so reading or writing either property uses the same
     * listener.
     */
    var onSessionClickListener by ::sessionClickListener

    /**
     * Returns the number of rows as a Long, so 20 loaded rows give 20L.
     */
    fun lastItemId() = itemCount.toLong()

    init {
        measureUnit = MeasureUnit.Mile
        bindTool = BindTool(firebaseStorage, adaptRideTypeToUiModel)
    }

    override fun onBindViewHolder(holder: DiscoverySessionViewHolder, position: Int) {

        // A null item, such as a paging placeholder that is not loaded yet, returns early and
        // leaves the holder's views as they were.
        val discoverySession = getItem(position) ?: return
        val measureUnitValue = measureUnit

        // The value and unit labels are set together so that a row never pairs miles with km/h.
        when (measureUnitValue) {
            MeasureUnit.Mile -> {
                holder.distanceText.text = ViewUtils.formatDistanceMiles(discoverySession.totalDistance)
                holder.averageText.text = ViewUtils.formatSpeedMiles(discoverySession.averageSpeed)
                holder.averageSpeedUnit.text = holder.itemView.context.getString(R.string.mile_per_hour)
                holder.distanceUnit.text = holder.itemView.context.getString(R.string.mile)
            }
            MeasureUnit.KiloMeter -> {
                holder.distanceText.text = ViewUtils.formatDistanceKilometers(discoverySession.totalDistance)
                holder.averageText.text = ViewUtils.formatSpeedKilometers(discoverySession.averageSpeed)
                holder.averageSpeedUnit.text = holder.itemView.context.getString(R.string.km_per_hour)
                holder.distanceUnit.text = holder.itemView.context.getString(R.string.km)
            }
        }

        // created date
        val createdDateMillis = discoverySession.serverTimestamp?.seconds?.times(1000) ?: 0

        // check for zero date
        var createdDate = if (createdDateMillis > 0)
            // The server timestamp's seconds times 1000 give milliseconds, so 1_500_000 s becomes
            // 1_500_000_000 ms. A missing timestamp gives 0 and shows the unknown-date string
            // instead.
            ViewUtils.formatDate(createdDateMillis)
        else
            holder.itemView.context.getString(R.string.unknown_date)
        holder.createdTimeText.text = createdDate

        // user name
        holder.userNameText.text = discoverySession.userName

        // created location
        holder.createdLocationText.text = discoverySession.createdLocation

        // duration
        holder.durationText.text = DurationFormat.formatDuration(discoverySession.totalDuration)

        // ride type, falling back to the e-board icon when it cannot be resolved
        var iconResId = R.drawable.e_board
        try {
            // A session with no ride type is shown as MOTORIZED_SKATEBOARD. Any type that
            // toUiModel rejects with UnsupportedException keeps the e_board default.
            val rideType = discoverySession.rideType ?: RideType.MOTORIZED_SKATEBOARD
            iconResId = holder.bindTool.adaptRideTypeToUiModel.toUiModel(rideType).iconResId
        } catch (e: UnsupportedException) {
            // keep the default icon
        } finally {
            // Because this runs in finally, every bind sets an icon, which overwrites whatever a
            // recycled holder showed before.
            holder.boardTypeImage.setImageResource(iconResId)
        }


        // screen shot
        loadImage(holder, discoverySession)

        // The listener is looked up when the tap happens, so one set after binding still gets the
        // click, together with this row's session.
        holder.itemView.setOnClickListener { sessionClickListener?.onSessionClick(discoverySession) }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscoverySessionViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.discovery_session_row, parent, false)

        return DiscoverySessionViewHolder(view, bindTool)
    }

    companion object {

        /**
         * Implements a DiffUtil callback so that the PagedListAdapter can detect
         * item insert, move and removal.
         */

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<DiscoverySession>() {
            // Items count as the same session whenever the sessionIds match.
            override fun areItemsTheSame(oldItem: DiscoverySession, newItem: DiscoverySession): Boolean {
                return oldItem.sessionId == newItem.sessionId
            }

            // Contents count as unchanged only when DiscoverySession.equals holds.
            override fun areContentsTheSame(oldItem: DiscoverySession, newItem: DiscoverySession): Boolean {
                // NOTE: if you use equals, your object must properly override the equals method
                // Includes all data that the user can see
                return oldItem == newItem
            }
        }

    }

    interface OnSessionClickListener {
        fun onSessionClick(session: DiscoverySession)
    }

    private fun loadImage(holder: DiscoverySessionViewHolder, discoverySession: DiscoverySession) {

        // Resolves the session's thumbNailPath into a StorageReference in the holder's storage.
        val storageReference = holder.bindTool.storage.getReference(discoverySession.thumbNailPath)

        var requestOptions = RequestOptions()
            .placeholder(R.drawable.ic_image_not_found)
            .error(R.drawable.ic_image_not_found)

        // The not-found drawable shows while the load runs and stays if the load fails. Loading
        // into the same ImageView replaces any earlier request for a recycled row.
        Glide.with(holder.itemView.context)
            .applyDefaultRequestOptions(requestOptions)
            .asBitmap()
            .load(storageReference)
            .into(holder.thumbnailImage)
    }

}
