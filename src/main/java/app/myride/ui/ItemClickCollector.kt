/*
 * Collects the view model's events, passing each to ItemClickHandler.
 */
package app.myride.ui

class ItemClickCollector(private val f: MyRideFragment){
    suspend operator fun invoke() {
        f.viewModel.eventFlow.collect(ItemClickHandler(f))
    }
}
