/*
 * Turns each session event from the fragment's view model into a UI effect: opening the detail
 * screen, switching the host pager to the map tab, or showing an options popup whose choices go
 * back to the fragment's onMenuItemClick.
 */
package app.myride.ui

import androidx.appcompat.widget.PopupMenu
import app.session.model.SessionDetailAction
import app.session.model.SessionTab
import com.tordator.tracker.MainActivity
import com.tordator.tracker.R
import com.tordator.tracker.activity.PastSessionDetailActivity
import kotlinx.coroutines.flow.FlowCollector

class ItemClickHandler(private val f:MyRideFragment): FlowCollector<SessionDetailAction> {
    override suspend fun emit(value: SessionDetailAction) {
        when (value) {
            is SessionDetailAction.StartSessionDetail -> {
                PastSessionDetailActivity.start(f.requireContext(), value.sessionModel.sessionId)
            }
            is SessionDetailAction.SessionDetailDismiss -> {
                // The cast throws if the fragment is hosted by any activity other than
                // MainActivity.
                val activity = f.requireActivity() as MainActivity
                // indexOf gives -1 when the map tab is missing from startingTabs.
                activity.viewPager.setCurrentItem(activity.startingTabs.indexOf(SessionTab.MapTab), true)
            }
            is SessionDetailAction.SessionMoreOptionClick -> {
                // This is null when the session is not in the current list or its row is not laid
                // out. In that case only an error is logged.
                val anchorView = f.findAnchorView(value.sessionModel)

                if (anchorView != null){
                    val popup = PopupMenu(f.requireContext(), anchorView)
                    popup.menuInflater
                        .inflate(R.menu.session_more_option, popup.menu)

                    popup.setOnMenuItemClickListener { item -> f.onMenuItemClick(value.sessionModel, item) }

                    popup.show()
                } else {
                    f.viewModel.logError("can not find popup anchor view", RuntimeException("can not find anchor view for popup: ${value.sessionModel}"))
                }
            }
        }
    }

}
