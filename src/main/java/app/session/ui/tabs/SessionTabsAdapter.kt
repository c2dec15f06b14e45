package app.session.ui.tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.myride.ui.HomeFragment as SessionMapFragment
import app.myride.ui.MyRideFragment as SessionStatsFragment
import app.myride.ui.ProfileFragment as SessionChartFragment
import app.session.model.SessionTab
import com.tordator.tracker.ui.DiscoveryFragment as SessionSpeedFragment

/**
 * Only the visible tab reaches RESUMED; the other tab fragments stay STARTED.
 */
class SessionTabsAdapter(
    fm: FragmentManager,
    listOfTabs: List<SessionTab>
) :
    FragmentStatePagerAdapter(
        fm,
        BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {

    private val tabs = listOfTabs

    override fun getItem(position: Int): Fragment {
        // Exhaustive over the sealed SessionTab, so a new tab type must get a case here.
        return when (tabs[position]) {
            SessionTab.StatsTab -> SessionStatsFragment()
            SessionTab.ChartTab -> SessionChartFragment()
            SessionTab.MapTab -> SessionMapFragment()
            SessionTab.SpeedTab -> SessionSpeedFragment()
        }
    }

    override fun getCount(): Int {
        return tabs.size
    }
}
