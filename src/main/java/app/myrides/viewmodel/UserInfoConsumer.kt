/*
 * Copies each received UserInfo into the profile view model's mutableUserInfo, so observers of
 * that LiveData see the latest value.
 */
package app.myrides.viewmodel

import app.core.data.model.UserInfo
import com.tordator.tracker.viewmodels.ProfileFragmentViewModel

class UserInfoConsumer(private val viewModel: ProfileFragmentViewModel) : (UserInfo) -> Unit {
    override fun invoke(userInfo: UserInfo) {
        viewModel.mutableUserInfo.value = userInfo
    }

}
