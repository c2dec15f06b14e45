/*
 * Shows the stats of a finished session: duration, distance, top and average speed, and a speed
 * chart in a SparkView that can be folded away. setMeasureUnit writes the unit labels and the
 * chart's scrub unit. The value setters and bindSpeedMap format with whatever unit is stored when
 * they are called, so values set before a unit change keep their old formatting until they are set
 * again. The expand label switches the chart through setContentMode, which keeps the expanded flag
 * matched to what is on screen. SpeedAdapter feeds the chart rounded speeds in the chosen unit.
 */
package com.tordator.tracker.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.robinhood.spark.SparkAdapter
import com.robinhood.spark.SparkView
import com.tordator.tracker.R
import app.user.model.MeasureUnit
import app.util.formatDuration
import app.util.bindView
import app.util.formatKilometers
import app.util.formatKilometersPerHour
import app.util.formatMiles
import app.util.formatMilesPerHour
import app.util.parseFloatOrNull

class PastSessionStatsView : ConstraintLayout {

    private val durationTextView: TextView by bindView(R.id.duration_content)
    private val distanceSpeedTextView: TextView by bindView(R.id.distance_content)
    private val topSpeedTextView: TextView by bindView(R.id.topSpeed_content)
    private val averageSpeedContent: TextView by bindView(R.id.averageSpeed_Content)
    private val distanceUnitTextView: TextView by bindView(R.id.distance_unit)
    private val topSpeedUnitTextView: TextView by bindView(R.id.topSpeed_unit)
    private val averageSpeedUnitTextView: TextView by bindView(R.id.averageSpeed_unit)
    private val speedMapView: SparkView by bindView(R.id.speed_map)
    private val expandTextView: TextView by bindView(R.id.expand_iv)

    /**
     * Whether the chart is shown. Only setContentMode writes it, and the click handler reads it to
     * pick the opposite mode.
     */
    private var expanded = false

    enum class ContentMode {
        MORE,
        LESS
    }

    /**
     * Read by every formatter here and copied into SpeedAdapter. It starts as Mile, but the unit
     * labels are only written once setMeasureUnit runs.
     */
    private var measureUnit: MeasureUnit = MeasureUnit.Mile

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The bound views below are children of this inflated layout, so inflation must come
        // before any of them is used.
        LayoutInflater.from(context).inflate(R.layout.past_session_stats_view, this, true)
        this.background = ContextCompat.getDrawable(context, R.drawable.session_stats_view_background)
        expandTextView.setOnClickListener {
            // With expanded false a click shows the chart (MORE); with true it hides it (LESS).
            val mode = if(expanded){ContentMode.LESS}else{ContentMode.MORE}
            setContentMode(mode)
        }
    }

    fun setDuration(duration: Long) {
        durationTextView.text = (duration.formatDuration())
    }

    fun setDistance(distance: Double) {
        val distanceText = when (measureUnit) {
            MeasureUnit.KiloMeter -> distance.formatKilometers()
            MeasureUnit.Mile -> distance.formatMiles()
        }
        distanceSpeedTextView.text = distanceText
    }

    private fun setUnit(unit: MeasureUnit) {
        this.measureUnit = unit
        when (unit) {
            MeasureUnit.Mile -> {
                distanceUnitTextView.text = context.getString(R.string.mile)
                topSpeedUnitTextView.text = context.getString(R.string.mile_per_hour)
                this.averageSpeedUnitTextView.text = context.getString(R.string.mile_per_hour)
            }
            MeasureUnit.KiloMeter -> {
                distanceUnitTextView.text = context.getString(R.string.km)
                topSpeedUnitTextView.text = context.getString(R.string.km_per_hour)
                this.averageSpeedUnitTextView.text = context.getString(R.string.km_per_hour)
            }
        }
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

    /**
     * The adapter keeps the unit that is current at this call, so a later setMeasureUnit does not
     * rescale the plotted points; set the unit first.
     */
    fun bindSpeedMap(speedList: List<Float>,onScrubListener: SparkView.OnScrubListener) {
        speedMapView.fillType = 2
        val adapter = SpeedAdapter(speedData = speedList, measureUnit = measureUnit)
        speedMapView.adapter = adapter
        speedMapView.setScrubListener (onScrubListener)
    }

    fun setContentMode(mode: ContentMode) {
        when (mode) {
            ContentMode.MORE -> {
                expandTextView.visibility = View.VISIBLE
                expandTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.expand_less),null,null,null)
                expandTextView.setText(R.string.hide_speed_map)
                speedMapView.visibility = View.VISIBLE
                expanded = true
            }
            ContentMode.LESS -> {
                expandTextView.visibility = View.VISIBLE
                expandTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.expand_more),null,null,null)
                expandTextView.setText(R.string.show_speed_map)
                // GONE rather than INVISIBLE, so the folded chart takes no space in the layout.
                speedMapView.visibility = View.GONE
                expanded = false
            }
        }
    }

    /**
     * Besides the labels that setUnit writes, this also sets the unit text the chart shows while
     * scrubbing, which setUnit leaves alone.
     */
    fun setMeasureUnit(unit:MeasureUnit) {
        measureUnit = unit
        setUnit(unit)
        val scrubUnit = when(measureUnit){
            MeasureUnit.KiloMeter -> context.getString(R.string.km_per_hour)
            MeasureUnit.Mile -> context.getString(R.string.mile_per_hour)
        }
        speedMapView.setScrubTextUnit(scrubUnit)
    }

    /**
     * getItem and getY return the same rounded value, so what a scrub listener receives matches
     * the plotted height.
     */
    class SpeedAdapter(
        private val speedData: List<Float>,
        private val measureUnit: MeasureUnit
    ) : SparkAdapter() {
        override fun getCount(): Int {
            return speedData.size
        }

        override fun getItem(index: Int): Any {
            return speedData[index].round()
        }

        override fun getY(index: Int): Float {
            return speedData[index].round()

        }
        // Falls back to rounding the scaled speed when the formatted text does not parse
        private fun Float.round():Float{
            // First parses the unit's formatted text back into a number. If that gives null, it
            // scales the value and rounds with Math.rint, which sends halves to the even
            // neighbour. Example for Mile: 10f becomes 22.37, which rounds to 22. For KiloMeter,
            // 10f becomes 36.
            return when (measureUnit) {
                MeasureUnit.Mile -> parseFloatOrNull(formatMilesPerHour())
                    ?:Math.rint((this * 2.237f).toDouble()).toFloat()
                MeasureUnit.KiloMeter -> parseFloatOrNull(formatKilometersPerHour())
                    ?:Math.rint((this * 3.6f).toDouble()).toFloat()
            }
        }
    }


}
