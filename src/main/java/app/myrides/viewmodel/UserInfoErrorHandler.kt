/*
 * Logs failures of the profile screen's UserInfo subscription through the view model's logger,
 * changing no view model state.
 */
package app.myrides.viewmodel

import com.tordator.tracker.viewmodels.ProfileFragmentViewModel

class UserInfoErrorHandler(private val viewModel: ProfileFragmentViewModel) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.logger.log("error subscribe UserInfo repository", throwable)
    }

}
