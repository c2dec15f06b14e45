/*
 * Shows live stats while a session runs: duration, current speed, distance, top and average speed,
 * each with a unit label, and hosts the start, pause and finish control. Assigning measureUnit
 * rewrites every unit label through setUnitText. The value setters format with the unit stored
 * when they are called, so shown values keep their old formatting until they are set again.
 * applyState passes the session state to the control, and setSecondLevelVisibility shows or hides
 * the top and average rows as one group. While the view is disabled, its children get no touches.
 */
package com.tordator.tracker.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.tordator.tracker.R
import app.user.model.MeasureUnit
import app.util.formatDuration
import app.util.bindView
import app.util.formatKilometers
import app.util.formatKilometersPerHour
import app.util.formatMiles
import app.util.formatMilesPerHour
import views.StartStopControlView

class SessionStatsView : ConstraintLayout {
    enum class SessionState {
        IN_PROGRESS, PAUSE, HIDDEN
    }

    private val durationTextView: TextView by bindView(R.id.duration_content)
    private val currentSpeedTextView: TextView by bindView(R.id.currentSpeed_content)
    private val distanceSpeedTextView: TextView by bindView(R.id.distance_content)
    private val topSpeedTextView: TextView by bindView(R.id.topSpeed_content)
    private val averageSpeedContent: TextView by bindView(R.id.averageSpeed_Content)
    private val divider: View by bindView(R.id.divider)
    private val topSpeedTitle: View by bindView(R.id.topSpeed_title)
    private val topSpeedContainer: View by bindView(R.id.topSpeed_container)
    private val averageSpeedTitle: View by bindView(R.id.averageSpeed_title)
    private val averageSpeedContainer: View by bindView(R.id.averageSpeed_container)
    private val startStopControlView: StartStopControlView by bindView(R.id.control_view)
    private val currentSpeedUnitTextView: TextView by bindView(R.id.currentSpeed_unit)
    private val topSpeedUnitTextView: TextView by bindView(R.id.topSpeed_unit)
    private val averageSpeedUnitTextView: TextView by bindView(R.id.averageSpeed_unit)
    private val distanceUnitTextView: TextView by bindView(R.id.distance_unit)
    private val durationUnitTextView: TextView by bindView(R.id.duration_unit)

    /**
     * The initial Mile value does not run this setter, so all unit labels, the minutes label
     * included, stay as the layout defines them until the property is first assigned.
     */
    var measureUnit = MeasureUnit.Mile
        set(measureUnit) {
            field = measureUnit
            setUnitText(measureUnit)
        }

    /**
     * The bound views are children of this inflated layout, so they can only be used after this
     * call.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.session_stats_view, this, true)
        this.background = ContextCompat.getDrawable(context, R.drawable.session_stats_view_background)
    }

    /**
     * The three listener setters hand the callback straight to the control view; this class keeps
     * no listener of its own.
     */
    fun setStartListener(listener: () -> Unit) {
        startStopControlView.setStartClickListener(listener)
    }

    fun setPauseClickListener(listener: () -> Unit) {
        startStopControlView.setPauseClickListener(listener)
    }

    fun setFinishListener(listener: () -> Unit) {
        startStopControlView.setFinishClickListener(listener)
    }

    /**
     * When disabled, returning true takes every touch away from the children, so the start, pause
     * and finish buttons cannot be pressed. When enabled, touches are dispatched as usual.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return if (!isEnabled) {
            true
        } else {
            super.onInterceptTouchEvent(event)
        }
    }

    fun setDuration(duration: Long) {
        durationTextView.text = (duration.formatDuration())
    }

    /**
     * Picks the formatter from the unit stored now. For example, with Mile the value goes through
     * formatMilesPerHour and lands next to the mile-per-hour label.
     */
    fun setCurrentSpeed(speed: Float) {
        val currentSpeedText = when (measureUnit) {
            MeasureUnit.Mile -> speed.formatMilesPerHour()
            MeasureUnit.KiloMeter -> speed.formatKilometersPerHour()
        }
        currentSpeedTextView.text = (currentSpeedText)
    }

    fun setDistance(distance: Double) {
        val distanceText = when (measureUnit) {
            MeasureUnit.KiloMeter -> distance.formatKilometers()
            MeasureUnit.Mile -> distance.formatMiles()
        }
        distanceSpeedTextView.text = distanceText
    }

    fun setTopSpeed(topSpeed: Float) {

        val topSpeedText = when (measureUnit) {
            MeasureUnit.Mile -> topSpeed.formatMilesPerHour()
            MeasureUnit.KiloMeter -> topSpeed.formatKilometersPerHour()
        }

        topSpeedTextView.text = topSpeedText
    }

    fun setAverageSpeed(averageSpeed: Float) {
        val averageSpeedText = when (measureUnit) {
            MeasureUnit.Mile -> averageSpeed.formatMilesPerHour()
            MeasureUnit.KiloMeter -> averageSpeed.formatKilometersPerHour()
        }
        averageSpeedContent.text = averageSpeedText
    }

    private fun setUnitText(unit: MeasureUnit) {
        when (unit) {
            MeasureUnit.Mile -> {
                currentSpeedUnitTextView.text = context.getString(R.string.mile_per_hour)
                topSpeedUnitTextView.text = context.getString(R.string.mile_per_hour)
                averageSpeedUnitTextView.text = context.getString(R.string.mile_per_hour)
                distanceUnitTextView.text = context.getString(R.string.mile)
            }
            MeasureUnit.KiloMeter -> {
                currentSpeedUnitTextView.text = context.getString(R.string.km_per_hour)
                topSpeedUnitTextView.text = context.getString(R.string.km_per_hour)
                averageSpeedUnitTextView.text = context.getString(R.string.km_per_hour)
                distanceUnitTextView.text = context.getString(R.string.km)
            }
        }
        // The same in both units, so it is set once after the branch; it is only written when
        // measureUnit is assigned.
        durationUnitTextView.text = context.getString(R.string.min)
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and applies it to the divider
     * and to both the top-speed and average-speed rows with their titles, so these always change
     * together.
     */
    fun setSecondLevelVisibility(visibility: Int) {
        divider.visibility = visibility
        topSpeedTitle.visibility = visibility
        topSpeedContainer.visibility = visibility
        averageSpeedTitle.visibility = visibility
        averageSpeedContainer.visibility = visibility
    }

    fun applyState(state: SessionState) {
        when (state) {
            SessionState.IN_PROGRESS -> startStopControlView.showInProgress()
            SessionState.PAUSE -> startStopControlView.showPaused()
            // Only HIDDEN changes the control's visibility. The other two states leave visibility
            // as it is and only change what the control shows.
            SessionState.HIDDEN -> startStopControlView.visibility = View.GONE
        }
    }
}
