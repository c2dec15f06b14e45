/*
 * Delivers combined past session data to PastSessionDetailViewModel, after first updating its ride
 * icon resource.
 */
package app.myrides.viewmodel

/**
 * Consumes data and deliver to other component
 */
class PastSessionDataConsumer(
  private val viewModel: PastSessionDetailViewModel
) : (PastSessionDetailViewModel.PastSessionData) -> Unit {

  override operator fun invoke(pastSessionData: PastSessionDetailViewModel.PastSessionData) {
    val summary = pastSessionData.pastSessionSummary

    // When the icon adapter returns null for the summary, the previous icon resource is kept.
    viewModel.defaultIconRes =
      viewModel.rideTypeIconAdapter.invoke(summary) ?: viewModel.defaultIconRes

    viewModel.pastSessionLiveData.value = pastSessionData
  }
}
