/*
 * Error callback for the feedback upload: logs the throwable through the view model's logger, then
 * sets the feedback state to Failure carrying that same throwable.
 */
package app.myrides.viewmodel

import com.tordator.tracker.viewmodels.FeedbackActivityViewModel

class FeedbackUploadErrorHandler(private val viewModel: FeedbackActivityViewModel) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.logger.log("failed to upload feedbacks", throwable)
        viewModel.feedbackState.value = FeedbackActivityViewModel.FeedbackState.Failure(throwable)

    }

}
