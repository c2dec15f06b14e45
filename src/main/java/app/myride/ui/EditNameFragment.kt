/*
 * Collects the rider's name, both during onboarding and when the view model's currentStep is
 * SETTING. The confirm click rejects empty input, tracks an analytics event chosen by currentStep,
 * saves the name and then publishes NameStep to the activity-scoped view model. viewModelFactory
 * must be set in onAttach before the lazy view model is first read.
 */
package app.myride.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.myrides.viewmodel.OnboardingViewModel
import app.core.data.model.UserInfo
import app.session.model.OnboardingStep
import app.util.ViewUtils
import com.tordator.analytic.event.AnalyticEvent
import com.tordator.tracker.MyApp
import com.tordator.tracker.R

class EditNameFragment : Fragment() {

    lateinit var viewModelFactory: ViewModelProvider.Factory
    private val viewModel by ViewUtils.lazy {
        activity?.let {
            ViewModelProvider(it, viewModelFactory).get(OnboardingViewModel::class.java)
        } ?: throw Exception("Invalid Activity for EditNameFragment")
    }

    private val nameInput: EditText by ViewUtils.bindView(this, R.id.name_input)
    private val confirmButton: Button by ViewUtils.bindView(this, R.id.confirm_button)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModelFactory = (requireActivity().applicationContext as MyApp).appComponent.viewModelFactoryBuilder.build().createViewModelMap()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.edit_name_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        confirmButton.setOnClickListener {
            onConfirmClick(it)
        }
    }

    private fun onConfirmClick(view: View) {
        val name = nameInput.text.toString()

        if (name.isEmpty()) {
            Toast.makeText(context, "Name is empty", Toast.LENGTH_SHORT).show()
            return
        }

        val analyticEvent: AnalyticEvent

        // From settings the event records the old and new names; otherwise it marks the onboarding
        // name step as complete.
        if (viewModel.currentStep == OnboardingViewModel.OnboardingStep.SETTING) {
            // Read before the save call below, from the repository's current LiveData value. That
            // value must be a non-null UserInfo for the cast to succeed.
            val prevName = (viewModel.userInfoRepository.getUserInfoLiveData().value as UserInfo).name
            analyticEvent = AnalyticEvent.Setting.ChangeName(
                prevName,
                name
            )
        } else {
            analyticEvent = AnalyticEvent.Onboarding.NameStepComplete(name)
        }

        // The event is tracked before the save, whichever branch chose it.
        viewModel.fireEvent.track(
            analyticEvent
        )

        viewModel.userInfoRepository.save(
            UserInfo(
                name = name
            )
        )

        // Published last; NameStep.nextStep() returns FinishedStep.
        viewModel.uiStateData.value = OnboardingStep.NameStep
    }
}
