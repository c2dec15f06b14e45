/*
 * Supplies a new fragment for each tab to a ViewPager, in the order of the given list. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
 */
package app.session.ui.tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.myride.ui.HomeFragment
import app.myride.ui.MyRideFragment
import app.myride.ui.ProfileFragment
import app.session.model.SessionTab
import com.tordator.tracker.ui.DiscoveryFragment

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
        // The when covers every SessionTab subtype, so a new tab will not compile until it is
        // mapped here; a position outside the list throws.
        return when (tabs[position]) {
            SessionTab.StatsTab -> MyRideFragment()
            SessionTab.ChartTab -> ProfileFragment()
            SessionTab.MapTab -> HomeFragment()
            SessionTab.SpeedTab -> DiscoveryFragment()
        }
    }

    override fun getCount(): Int {
        return tabs.size
    }
}
