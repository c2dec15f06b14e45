/*
 * Header view that inflates myride_header_view and shows the user's name and an image chosen by
 * ride type. Each child view is reached through a getter that calls getValue on an inflateOnce
 * delegate with this view.
 */
package app.ride.models

import android.content.Context
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tordator.tracker.R
import app.util.inflateOnce
import app.model2.RideType

class ProfileHeaderView(context: Context):ConstraintLayout(context) {

    private val profileImage = inflateOnce<AppCompatImageView>(R.id.user_photo)
    private val profileImageView: AppCompatImageView
        get() {
            return profileImage.getValue(this,this::profileImageView)
        }

    private val userName = inflateOnce<TextView> (R.id.user_name)
    private val userNameView: TextView
        get() {
           return userName.getValue(this,this::userNameView)
        }



    init {
        inflate(context,R.layout.myride_header_view,this)
    }

    /**
     * A null rideType leaves the current image as it is. The when is used as an expression with no
     * else, so it must cover every RideType value, and a new value will not compile until a branch
     * is added here.
     */
    fun setProfilePhoto(rideType: RideType?) {
        rideType?.let {
            val image = when (it) {
                RideType.SKATEBOARD -> R.drawable.skateboard
                RideType.ONEWHEEL -> R.drawable.onewheel
                RideType.MOTORIZED_SKATEBOARD -> R.drawable.e_board
                RideType.NINEBOT_UNICYCLE -> R.drawable.ninebot_unicycle
                RideType.SCOOTER -> R.drawable.scooter
            }
            profileImageView.setImageResource(image)
        }
    }

    fun setUserName(userName: String) {
        userNameView.text = userName
    }
}
