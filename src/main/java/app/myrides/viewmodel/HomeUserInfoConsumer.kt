/*
 * Pushes each received UserInfo into the home view model's userInfo, which userInfoLiveData
 * exposes read-only.
 */
package app.myrides.viewmodel

import app.core.data.model.UserInfo

class HomeUserInfoConsumer(private val viewModel: HomeViewModel) : (UserInfo) -> Unit {
    override fun invoke(userInfo: UserInfo) {
        viewModel.userInfo.value = userInfo
    }

}
