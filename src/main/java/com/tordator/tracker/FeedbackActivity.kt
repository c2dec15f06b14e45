/*
 * Shows a feedback form: the send button passes the typed text to the view model, and the view
 * model's state drives the spinner and the status line.
 */
package com.tordator.tracker

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.isVisible
import app.injection.FeedbackActivityBase
import com.tordator.tracker.viewmodels.FeedbackActivityViewModel
import com.tordator.tracker.viewmodels.FeedbackActivityViewModel.FeedbackState

/**
 * Sends the typed message as feedback; the view model comes from Hilt's factory.
 */
class FeedbackActivity : FeedbackActivityBase() {

    /**
     * viewModels() creates the view model on first access and keeps it across configuration
     * changes.
     */
    private val viewModel: FeedbackActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.feedback_activity)
        val messageInput = findViewById<EditText>(R.id.feedback_input)
        val loadingView = findViewById<ProgressBar>(R.id.loading_view)
        val statusText = findViewById<TextView>(R.id.status_text)

        // The text is read when the button is tapped and passed on as is, even when it is empty.
        findViewById<Button>(R.id.send_button).setOnClickListener {
            viewModel.sendFeedback(messageInput.text.toString())
        }
        // Observed with this activity as owner, so updates stop once it is destroyed and the
        // current state comes back after recreation.
        viewModel.feedbackStateLiveData.observe(this) { state ->
            loadingView.isVisible = state == FeedbackState.LoadingState
            // Only Sent and Failure show text; LoadingState and any other state clear it.
            statusText.text = when (state) {
                FeedbackState.Sent -> "Feedback sent"
                is FeedbackState.Failure -> "Failed to send feedback"
                else -> ""
            }
        }
    }
}
