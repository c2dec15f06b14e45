/*
 * Collects an email address during onboarding. The confirm button checks the text, saves it and
 * publishes the next step to a view model scoped to the host activity, so other screens of that
 * activity share its repository and uiStateData. viewModelFactory is assigned in onAttach, which
 * runs before the lazy view model is first read on a confirm click.
 */
package app.myride.ui

import android.content.Context
import android.os.Bundle
import android.util.Patterns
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
import com.tordator.tracker.MyApp
import com.tordator.tracker.R

class EditEmailFragment : Fragment() {

    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Created on first access; it throws when the fragment has no activity.
     */
    private val viewModel by ViewUtils.lazy {
        activity?.let {
            ViewModelProvider(it, viewModelFactory).get(OnboardingViewModel::class.java)
        } ?: throw Exception("Invalid Activity for EditNameFragment")
    }

    private val emailInput: EditText by ViewUtils.bindView(this, R.id.email_input)
    private val confirmButton: Button by ViewUtils.bindView(this, R.id.confirm_button)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModelFactory = (requireActivity().applicationContext as MyApp).appComponent.viewModelFactoryBuilder.build().createViewModelMap()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.edit_email_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        confirmButton.setOnClickListener {
            onConfirmClick(it)
        }
    }

    private fun onConfirmClick(view: View) {
        val email = emailInput.text.toString()

        if (email.isEmpty()) {
            Toast.makeText(context, "Email is empty", Toast.LENGTH_SHORT).show()
            return
        }

        // matches() needs the whole text to fit Patterns.EMAIL_ADDRESS, so text with trailing
        // words after a valid address is rejected.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(context, "Email not valid", Toast.LENGTH_SHORT).show()
            return
        }

        // Only email is passed to UserInfo, so its other fields take their constructor defaults.
        viewModel.userInfoRepository.save(
            UserInfo(
                email = email
            )
        )
        // Publishes EmailStep after the save call; EmailStep.nextStep() returns null, so any
        // observer of uiStateData decides what follows.
        viewModel.uiStateData.value = OnboardingStep.EmailStep
    }
}
