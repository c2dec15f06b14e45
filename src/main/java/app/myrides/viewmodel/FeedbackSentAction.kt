/*
 * When invoked, sets the given feedback view model's state to Sent, acting as a completion
 * callback.
 */
package app.myrides.viewmodel

import com.tordator.tracker.viewmodels.FeedbackActivityViewModel

class FeedbackSentAction(private val viewModel: FeedbackActivityViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.feedbackState.value = FeedbackActivityViewModel.FeedbackState.Sent
    }

}
