/*
 * Callback for total session stats: it publishes the stats, then decides whether to show the
 * rating prompt, and if so records a new rating state, tracks an analytics event and flags the
 * prompt.
 */
package app.myrides.viewmodel

import app.core.data.model.RatingState
import app.core.data.model.UserInfo
import app.session.model.TotalSessionStats
import com.tordator.analytic.event.AnalyticEvent
import java.util.concurrent.TimeUnit

class RatingPromptHandler(private val viewModel: HomeViewModel) : (TotalSessionStats) -> Unit {
    override fun invoke(totalStats: TotalSessionStats) {
        viewModel.totalStats.value = totalStats
        // A null ratingState skips the whole block, so no prompt is shown and nothing is written.
        totalStats.userInfo.ratingState?.run {
            // Prompt only when the last rating state is older than a week and the total distance exceeds 30000
            val shouldPromptRating = viewModel.myClock.now() - timestamp > TimeUnit.DAYS.toMillis(7) &&
                    totalStats.totalDistance > 30 * 1000
            // The stats are published even on this early return. Example: a timestamp eight days
            // old with a distance of 30001 prompts, while exactly seven days or exactly 30000 does
            // not, since both comparisons are strict.
            if (shown || !shouldPromptRating)
                return
            // Resets the stored timestamp to now with shown false, so a later emission carrying
            // this state fails the seven-day test for another week.
            viewModel.userInfoRepository.update(UserInfo(
                ratingState = RatingState(shown = false, timestamp = viewModel.myClock.now())
            ))
            // A missing ride type is reported as "unknown".
            val rideType = totalStats.userInfo.rideType?.displayName() ?: "unknown"
            val eventParams = AnalyticEvent.Homepage.ShowRatingPromptDialog(
                totalDuration = totalStats.totalDuration,
                totalDistance = totalStats.totalDistance,
                rideType = rideType
            )
            viewModel.fireEvent.track(eventParams)
            viewModel.ratingPromptShown.value = true
        }
    }
}
