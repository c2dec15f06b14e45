/*
 * Shows a rating prompt with three buttons and records the choice as a RatingState stamped with
 * the injected clock's time in UserInfoRepository. onAttach injects the dependencies, onCreate
 * builds the store URI from the package name, and onViewCreated wires the buttons, so the click
 * handlers rely on all three having run. Rate and no-thanks both store rated = true, while not-now
 * stores false; each one then dismisses the dialog, and rate also opens the store.
 */
package app.rating

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.tordator.tracker.MyApp
import com.tordator.tracker.R
import app.core.data.model.RatingState
import app.core.data.model.UserInfo
import app.core.data.repository.UserInfoRepository
import androidx.fragment.app.DialogFragment
import javax.inject.Inject
import time.Clock

class RatingDialogFragment : DialogFragment() {

    private lateinit var mStoreLink: String
    private lateinit var rateButton: TextView
    private lateinit var noThanksButton: TextView
    private lateinit var notNowButton: TextView

    /**
     * Ratings repository
     */
    @Inject
    lateinit var userInfoRepository: UserInfoRepository

    /**
     * Clock trait generating current time
     */
    @Inject
    lateinit var myClock: Clock

    /**
     * Injection runs here, before onCreate, so both injected fields are set before any click can
     * reach submitRating; each attach builds a new graph from the builder.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // add DI
        (requireContext().applicationContext as MyApp)
            .appComponent
            .componentBuilder
            .build()
            .inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // generate store link URI
        mStoreLink = "market://details?id=${requireContext().packageName}"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.rating_dialog,
        container
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rateButton = view.findViewById(R.id.rate_action)
        noThanksButton = view.findViewById(R.id.no_thanks)
        notNowButton = view.findViewById(R.id.not_now)

        rateButton.setOnClickListener {
            openPlayStore()
        }
        noThanksButton.setOnClickListener {
            onNoThanksClick()
        }
        notNowButton.setOnClickListener {
            onNotNowClick()
        }
    }

    private fun openPlayStore() {
        // The choice is saved before the store is opened, so it is kept even when no app can open
        // the link and only the toast appears.
        submitRating(rated = true)
        dismiss()
        // open play store
        val uri = Uri.parse(mStoreLink)
        // startActivity throws ActivityNotFoundException when no installed app handles the market:
        // URI; the catch shows a short toast instead of letting the dialog crash.
        try {
            requireContext().startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(requireContext(), "Couldn't find PlayStore on this device", Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun onNoThanksClick() {
        submitRating(rated = true)
        dismiss()
    }

    private fun onNotNowClick() {
        submitRating(rated = false)
        dismiss()
    }

    /**
     * Each call writes a UserInfo built only from the rating state argument, with the timestamp
     * read from myClock at the moment of the click.
     */
    private fun submitRating(rated: Boolean) {
        // store ratings
        userInfoRepository.updateUserInfo(
            UserInfo(
                ratingState = RatingState(
                    rated = rated,
                    timestamp = myClock.now()
                )
            )
        )
    }
}
