/*
 * Sends an analytics scroll event when the user begins dragging the discovery list, carrying the
 * last item id taken from the fragment's adapter.
 */
package app.myride.ui

import androidx.recyclerview.widget.RecyclerView
import com.tordator.analytic.event.AnalyticEvent
import com.tordator.tracker.ui.DiscoveryFragment

class DiscoveryScrollListener(private val discoveryFragment: DiscoveryFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            // Idle and settling states match no branch, so only the start of each touch drag is
            // logged.
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                val lastItemId = discoveryFragment.adapter.lastItemId()
                discoveryFragment.viewModel.eventTracker.track(
                    AnalyticEvent.DiscoverySession.DiscoverySessionScroll(
                        lastItemId
                    )
                )
            }
        }
    }
}
