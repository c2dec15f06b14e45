package app.myrides.viewmodel

import app.session.model.SessionDetailUiModel

/**
 * Deliver final combined object for session info
 */
class SessionInfoConsumer(private val viewModel: SessionMapViewModel) : (SessionDetailUiModel) -> Unit {

  /**
   * Publishes each combined session detail to sessionInfoState.
   */
  override operator fun invoke(sessionDetail: SessionDetailUiModel) {
    viewModel.sessionInfoLiveData.value = sessionDetail
  }
}
