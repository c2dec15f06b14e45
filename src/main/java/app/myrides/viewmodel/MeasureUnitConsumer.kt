/*
 * Publishes each measure unit from DiscoveryListViewModel's user info stream into its
 * measureUnitLiveData.
 */
package app.myrides.viewmodel

import app.user.model.MeasureUnit

/**
 * Listen to measure unit changes
 */
class MeasureUnitConsumer(private val viewModel: DiscoveryListViewModel) : (MeasureUnit) -> Unit {
  override fun invoke(measureUnit: MeasureUnit) {
    viewModel.measureUnitLiveData.value = measureUnit
  }
}
