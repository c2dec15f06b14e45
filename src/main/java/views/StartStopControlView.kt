/*
 * Builds its three buttons in code as equal-width children of the LinearLayout and starts in the
 * paused look. Callers switch looks with showInProgress and showPaused, and hook up the buttons
 * through the listener setters.
 */
package views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout

/**
 * Start, pause and finish buttons of a session. Start shows while paused, pause while in
 * progress; finish always shows.
 */
class StartStopControlView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * These initializers set the order the buttons are added in, and they must run before init
     * calls showPaused.
     */
    private val startButton = addButton(android.R.drawable.ic_media_play)
    private val pauseButton = addButton(android.R.drawable.ic_media_pause)
    private val finishButton = addButton(android.R.drawable.ic_menu_close_clear_cancel)

    init {
        showPaused()
    }

    /**
     * Each call replaces the button's previous listener.
     */
    fun setStartClickListener(listener: () -> Unit) = startButton.setOnClickListener { listener() }

    fun setPauseClickListener(listener: () -> Unit) = pauseButton.setOnClickListener { listener() }

    fun setFinishClickListener(listener: () -> Unit) = finishButton.setOnClickListener { listener() }

    fun showInProgress() {
        startButton.visibility = View.GONE
        pauseButton.visibility = View.VISIBLE
    }

    fun showPaused() {
        startButton.visibility = View.VISIBLE
        pauseButton.visibility = View.GONE
    }

    private fun addButton(iconResId: Int) = ImageButton(context).also {
        it.setImageResource(iconResId)
        // Width 0 with weight 1 splits the row evenly among the three buttons.
        addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }
}
