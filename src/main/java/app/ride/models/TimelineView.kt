/*
 * Vertical LinearLayout that inflates timeline_view and puts the string passed to setTimeLine into
 * its one text view.
 */
package app.ride.models

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.tordator.tracker.R
import app.util.inflateOnce

class TimelineView(context: Context) :LinearLayout(context) {

    private val timelineText = inflateOnce<TextView>(R.id.timeline)
    private val timeTextView: TextView
        get() {
            return timelineText.getValue(this,this::timeTextView)
        }

    init {
        // The orientation is set before inflating, so the inflated children are stacked vertically
        // inside this view.
        orientation = VERTICAL
        inflate(context,R.layout.timeline_view,this)
    }

    fun setTimeLine(timeline: String) {
        timeTextView.text = timeline
    }
}
