/*
 * Lets the user pick mile or kilometer on two radio buttons during onboarding and hands the choice
 * to the activity-scoped OnboardingViewModel. The choice lives in measureUnit, which starts as
 * Mile. Each tap rewrites it and re-checks the buttons. onConfirmClick sends whatever it holds at
 * that moment. onAttach must set viewModelFactory before the lazy viewModel is first read, and
 * that first read happens on confirm.
 */
package app.myride.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.tordator.tracker.MyApp
import com.tordator.tracker.R
import app.myrides.viewmodel.OnboardingViewModel
import app.user.model.MeasureUnit
import app.util.bindView

class MeasureUnitFragment : Fragment() {

    private val confirmButton: Button by bindView(R.id.confirm_button)
    private val mileUnitButton: RadioButton by bindView(R.id.mile_unit)
    private val kmUnitButton: RadioButton by bindView(R.id.km_unit)

    /**
     * Resolved on first access, which is only in onConfirmClick. Scoping to the activity lets
     * other fragments that use the same activity and class get the same instance. It throws if
     * read while the fragment has no activity.
     */
    private val viewModel: OnboardingViewModel by lazy {
        activity?.let {
            ViewModelProvider(it, viewModelFactory).get(OnboardingViewModel::class.java)
        } ?: throw Exception("Invalid Activity for EditNameFragment")
    }

    /**
     * Assigned in onAttach. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * The default is what the buttons show when the view is first created and what confirm sends
     * if the user never taps. It is not written to savedInstanceState.
     */
    private var measureUnit: MeasureUnit = MeasureUnit.Mile

    /**
     * update unit selection UI
     * @param unit - Mile/KiloMeter.
     */
    private fun updateUnitSelection(unit: MeasureUnit) {
        // Both buttons are set on every call, so after it runs exactly one of the pair is checked.
        when (unit) {
            MeasureUnit.Mile -> {
                mileUnitButton.isChecked = true
                kmUnitButton.isChecked = false
            }

            MeasureUnit.KiloMeter -> {
                mileUnitButton.isChecked = false
                kmUnitButton.isChecked = true
            }
        }
    }

    /**
     * Handle radio button click
     * @param view - the clicked button.
     */
    private fun onUnitChecked(view: View) {
        // Is the button now checked?
        if (view is RadioButton) {
            // The click listener runs after the RadioButton toggles itself, so this is the new
            // state. Tapping an already checked RadioButton leaves it checked.
            val checked = view.isChecked
            // Check which radio button was clicked
            when (view.id) {
                R.id.mile_unit -> {
                    // An unchecked state is ignored. For example, a tap on km gives checked true,
                    // measureUnit becomes KiloMeter, and updateUnitSelection unchecks mile.
                    if (checked) {
                        measureUnit = MeasureUnit.Mile
                        updateUnitSelection(measureUnit)
                    }
                }
                R.id.km_unit -> {
                    if (checked) {
                        measureUnit = MeasureUnit.KiloMeter
                        updateUnitSelection(measureUnit)
                    }
                }
            }
        }
    }

    /**
     * Both listeners share one handler that dispatches on the view id. Views with any other id are
     * ignored.
     */
    private fun onMileUnitClick(view: View) = onUnitChecked(view)

    private fun onKmUnitClick(view: View) = onUnitChecked(view)

    private fun onConfirmClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // The first call here triggers the lazy ViewModel lookup.
        viewModel.measureUnitSelected(measureUnit)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws ClassCastException if the application class is not MyApp.
        val appContext = requireContext().applicationContext as MyApp
        viewModelFactory =
            appContext.appComponent.viewModelFactoryBuilder()
                .build()
                .createViewModelMap()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing container supplies layout params, and attachToRoot false leaves attaching to the
        // fragment manager.
        return inflater.inflate(R.layout.choose_measure_unit_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // set initial data
        updateUnitSelection(measureUnit)

        mileUnitButton.setOnClickListener(::onMileUnitClick)
        kmUnitButton.setOnClickListener(::onKmUnitClick)

        confirmButton.setOnClickListener(::onConfirmClick)
    }
}
