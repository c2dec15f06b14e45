/*
 * Pushes each emitted timeline list into the view model's myRides LiveData.
 */
package app.myrides.viewmodel

import j.i.e.model.TimelineItem

internal class MyRidesObserver(
    private val viewModel: MyRidesViewModel
): (List<TimelineItem>) -> Unit {
    override fun invoke(result: List<TimelineItem>) {
        viewModel.myRides.value = result
    }
}
