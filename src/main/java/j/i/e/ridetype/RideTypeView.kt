/*
 * Compound view that inflates the ride_type_view layout into itself and shows a ride type's icon
 * and name from resource ids.
 */
package j.i.e.ridetype

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.session.model.RideTypeViewModel as RideTypeUi
import com.tordator.tracker.R

class RideTypeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Lazy lookup is required because property initializers run before init inflates the layout,
     * so an eager findViewById would find no child.
     */
    private val rideIcon: AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.ride_imageview) }
    private val rideName: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.ride_type_textview) }

    init {

        // Passing true attaches the inflated views directly as children of this ConstraintLayout.
        LayoutInflater.from(context)
            .inflate(R.layout.ride_type_view, this, true)
    }

    fun bindViewModel(viewModel: RideTypeUi) {
        // The icon is set as the background, not the image source.
        rideIcon.setBackgroundResource(viewModel.iconResId)
        rideName.setText(viewModel.nameResId)
    }
}
