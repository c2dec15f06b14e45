/*
 * Shows the user's name, email, measure unit and ride type, and turns each of those views into a
 * shortcut into settings. onViewCreated asks the fragment-scoped ProfileFragmentViewModel to load
 * user info, then observes its userInfo. Each emission runs bindUserInfo, which writes text and a
 * ride type drawable into the binding. Other taps start SettingActivity with a matching
 * SettingType, or FeedbackActivity. binding is set in onCreateView, so every handler and
 * bindUserInfo depend on the view having been created.
 */
package app.myride.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.tordator.tracker.FeedbackActivity
import com.tordator.tracker.R
import com.tordator.tracker.activity.SettingActivity
import com.tordator.tracker.viewmodels.ProfileFragmentViewModel
import app.model2.RideType
import app.core.data.model.UserInfo
import app.ride.views.RideDetailViews

class ProfileFragment : BaseFragment() {

    /**
     * Scoped to this fragment, unlike the activity-scoped OnboardingViewModel of the onboarding
     * fragments.
     */
    private val viewModel: ProfileFragmentViewModel by viewModels()
    private lateinit var binding: RideDetailViews

    private fun openRideTypeSetting() {
        // requireContext throws when detached. These open functions are only reached from click
        // listeners on live views.
        SettingActivity.start(requireContext(), SettingActivity.SettingType.RIDE_TYPE)
    }

    private fun openUserNameSetting() {
        SettingActivity.start(requireContext(), SettingActivity.SettingType.USER_NAME)
    }

    private fun openUserEmailSetting() {
        SettingActivity.start(requireContext(), SettingActivity.SettingType.USER_EMAIL)
    }

    private fun openMeasureUnitSetting() {
        SettingActivity.start(requireContext(), SettingActivity.SettingType.MEASURE_UNIT)
    }

    private fun openFeedback() {
        val context = requireContext()
        // Explicit intent with no extras.
        context.startActivity(Intent(context, FeedbackActivity::class.java))
    }

    private fun bindUserInfo(userInfo: UserInfo) {
        binding.subtitleText.text = userInfo.userName
        // The literal "mile" is shown when the user has no measure unit.
        binding.titleText.text = userInfo.measureUnit?.unitName() ?: "mile"
        binding.captionText.text = userInfo.email

        // A null ride type shows as SKATEBOARD. This when is used as a value, so it must
        // cover every RideType; adding a RideType will not compile until it gets a drawable here.
        val rideType = userInfo.rideType ?: RideType.SKATEBOARD
        val drawable = when (rideType) {
            RideType.SKATEBOARD -> R.drawable.skateboard
            RideType.MOTORIZED_SKATEBOARD -> R.drawable.e_board
            RideType.ONEWHEEL -> R.drawable.onewheel
            RideType.NINEBOT_UNICYCLE -> R.drawable.ninebot_unicycle
            RideType.SCOOTER -> R.drawable.scooter
        }

        // The ride type picture goes into arrowIcon.
        binding.arrowIcon.setImageResource(drawable)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent. The view handed back to the system, and later to
        // onViewCreated, is binding.scrollView.
        binding = RideDetailViews.bind(layoutInflater.inflate(R.layout.fragment_profile, null))
        return binding.scrollView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Requesting the load before observing loses nothing, because LiveData delivers its latest
        // value to a new observer once it is started.
        viewModel.loadUserInfo()

        // thumbnail opens ride type, badge opens name, photo opens email, icon opens measure unit,
        // and the action button opens feedback.
        binding.thumbnailView.setOnClickListener {
            openRideTypeSetting()
        }

        binding.badgeView.setOnClickListener {
            openUserNameSetting()
        }

        binding.photoView.setOnClickListener {
            openUserEmailSetting()
        }

        binding.iconView.setOnClickListener {
            openMeasureUnitSetting()
        }

        binding.actionButton.setOnClickListener {
            openFeedback()
        }

        // viewLifecycleOwner removes the observer when the view is destroyed, so bindUserInfo
        // never writes into a binding from an old view.
        viewModel.userInfo.observe(viewLifecycleOwner) { bindUserInfo(it) }
    }
}
