/*
 * A RecyclerView adapter over a mutable list of past-session summaries. Each row shows the date,
 * the location, a local screenshot file cropped with rounded bordered corners, and the total
 * distance formatted by a DistanceFormatter. setMeasureUnit swaps that formatter, and init starts
 * it on miles. Taps and long presses go to the optional listeners along with the row index, the
 * item count and the session. The long-press listener also gets the row's anchor view.
 */
package app.ride.listeners

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.user.model.MeasureUnit
import app.session.model.PastSessionSummary
import app.ui.stats.DistanceFormatter
import app.ui.transform.RoundedCornerWithBorderTransformation
import app.util.ViewUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.tordator.tracker.R
import java.io.File

internal class ItemController(private val listOfSession: MutableList<PastSessionSummary>) :
    RecyclerView.Adapter<ItemController.ItemClickListener>() {

    private var measureUnit: MeasureUnit? = null
    /**
     * Returns the same list object the adapter reads from, not a copy. Changes made through it
     * appear only once the adapter is notified.
     */
    val items get() = listOfSession
    var listener: OnSessionClickListener? = null
    var longClickListener: OnSessionLongClickListener? = null
    fun setOnSessionClickListener(l: OnSessionClickListener) { listener = l }
    fun setOnSessionLongClickListener(l: OnSessionLongClickListener) { longClickListener = l }
    /**
     * Has no initializer, so the init block must assign it before any bind.
     */
    private var userStatsConverter: DistanceFormatter

    override fun getItemCount(): Int {
        return listOfSession.size
    }

    /**
     * The itemIndex and session captured by the click lambdas are the ones from this bind.
     */
    override fun onBindViewHolder(holder: ItemClickListener, itemIndex: Int) {
        val session = listOfSession[itemIndex]

        // populate the views
        holder.dateView.text = ViewUtils.formatDate(session.sessionAdditionalContext.createdDate)
        holder.locationView.text = session.sessionAdditionalContext.createdLocation
        // CenterCrop runs before the rounded-border transformation, so the corners and border are
        // drawn on the already-cropped image.
        val requestOptions: RequestOptions = RequestOptions()
            .placeholder(R.drawable.ic_image_not_found)
            .error(R.drawable.ic_image_not_found)
            .transform(
                CenterCrop(),
                RoundedCornerWithBorderTransformation(
                    roundingRadius = 20,
                    borderWidth = 3,
                    borderColor = holder.borderColor
                )
            )
        // The screenshot is read from a local File built from screenShotUri. Glide falls back to
        // the not-found drawable if the file cannot be loaded.
        Glide.with(holder.screenshotView.context)
            .setDefaultRequestOptions(requestOptions)
            .load(File(session.screenShotUri))
            .into(holder.screenshotView)
        // Formatted in the unit last given to setMeasureUnit, miles until then.
        val formatDistance = userStatsConverter.formatDistance(session.totalDistance)
        val unitLabel = userStatsConverter.unitLabel(holder.view.context)
        // The text is the formatted distance, a space, then the unit label from the current
        // formatter.
        holder.distanceView.text = "$formatDistance $unitLabel"

        // use the click listener for the entire row
        holder.view.setOnClickListener { view -> onSessionClicked(itemIndex, session, view) }
        holder.view.setOnLongClickListener { view ->
            onSessionLongClicked(
                itemIndex,
                session,
                holder,
                view
            )
        }

    }

    /**
     * Create and "inflate" every visible item in the list.
     * Inflate the layout description XML file into actual {@link View} objects.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemClickListener {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.past_session_row, parent, false)
        return ItemClickListener(view)
    }

    // click listener that calls the listener
    private fun onSessionClicked(index: Int, session: PastSessionSummary, view: View) {
        // Passes the item count at the moment of the tap, not the count at bind time.
        listener?.onSessionClick(index, itemCount, session)

    }

    // long click listener that calls the long click listener
    fun onSessionLongClicked(
        index: Int,
        session: PastSessionSummary,
        holder: ItemClickListener,
        view: View
    ): Boolean {
        // Hands over the row's Space anchor rather than the view that was pressed.
        longClickListener?.onSessionLongClick(index, itemCount, session, holder.anchorView)
        // Returning true consumes the long press, so the ordinary click does not also fire.
        return true
    }

    /**
     * Provide a view for an item in the list:
     * the location, the distance, the date and the screenshot.
     * Holds references to the row's UI components.
     */
    internal class ItemClickListener(val view: View) : RecyclerView.ViewHolder(view) {

        var distanceView: TextView = view.findViewById(R.id.session_distance) as TextView
        var locationView: TextView = view.findViewById(R.id.session_location) as TextView
        var dateView: TextView = view.findViewById(R.id.session_date) as TextView
        var screenshotView: ImageView = view.findViewById(R.id.session_screen_shot) as ImageView
        val anchorView: Space = view.findViewById(R.id.pop_up_anchor_view) as Space
        /**
         * The border color is resolved once per holder and reused on every bind.
         */
        val borderColor: Int = ContextCompat.getColor(view.context, R.color.border_color)
    }

    fun setMeasureUnit(unit: MeasureUnit) {
        measureUnit = unit
        // Only rows bound after this call use the new unit; rows already on screen keep their text
        // until they are rebound.
        userStatsConverter = DistanceFormatter(unit)
    }

    // click listener interfaces
    interface OnSessionClickListener {

        fun onSessionClick(index: Int, count: Int, session: PastSessionSummary)
    }

    interface OnSessionLongClickListener {

        fun onSessionLongClick(index: Int, count: Int, session: PastSessionSummary, view: View)
    }

    init {
        measureUnit = MeasureUnit.Mile
        // Runs after the declared property initializers. The !! cannot fail because measureUnit
        // was set on the line above.
        userStatsConverter = DistanceFormatter(measureUnit!!)
    }
}
