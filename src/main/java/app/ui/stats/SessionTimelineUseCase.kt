/*
 * Turns the user info and the list of recorded sessions into a flat list of timeline rows. The
 * public invoke combines the user info stream with the recorded sessions and hands each pair to
 * buildTimeline, which does all the shaping. The result always starts with a header row. That row
 * is followed either by month rows with session rows, or by a single empty marker.
 */
package app.ui.stats

import app.recording.RecordedSession
import app.session.RecordedSessionRepository
import j.i.e.model.TimelineItem.EmptyTimeline
import j.i.e.model.TimelineItem.HeaderModel
import j.i.e.model.TimelineItem.MonthlyTimeLineModel
import j.i.e.model.TimelineItem.SessionModel
import j.i.e.model.TimelineItem
import app.user.model.MeasureUnit
import app.core.data.model.UserInfo
import app.core.data.repository.UserInfoRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class SessionTimelineUseCase(
    private val userInfoRepository: UserInfoRepository,
    private val observeAllRecordedSessions: RecordedSessionRepository,
    private val adaptToTimeLinedSession: TimelineSessionAdapter,
) {
    /**
     * The timeline for the stored user info and recorded sessions, again after every change of either.
     */
    operator fun invoke(): Observable<List<TimelineItem>> = Observables.combineLatest(
        userInfoRepository.observeUserInfo(),
        observeAllRecordedSessions.getRecordedSessions().toObservable()
    ).map(::buildTimeline)

    /**
     * Walks the sessions once in the order given. It adds a "yyyy-MM" month row before the first
     * session and again each time the year or month differs from the previous session's. For
     * example, sessions from months A, A, B give header, A, session, session, B, session.
     */
    fun buildTimeline(pair: Pair<UserInfo, List<RecordedSession>>):
        List<TimelineItem> {
        val userInfo = pair.first
        val recordedSessions = pair.second
        return mutableListOf<TimelineItem>().apply {
            add(HeaderModel(userInfo.userName, userInfo.rideType))
            // A missing unit falls back to Mile for every session distance.
            val measureUnit = userInfo.measureUnit ?: MeasureUnit.Mile
            val sessions: List<TimelineItem> = if (recordedSessions.isEmpty()) {
                emptyList()
            } else {
                val monthlySessions = mutableListOf<TimelineItem>()
                // One Calendar is reused for every session. It is read in the device's default
                // time zone, which decides which month a session falls in.
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = recordedSessions.first().createdDate
                val formatDate = SimpleDateFormat("yyyy-MM")
                    .format(Date(calendar.time.time))
                monthlySessions.add(MonthlyTimeLineModel(formatDate))
                // Seeding these from the first session stops the loop from adding a second header
                // for that same month.
                var lastYearRecorded = calendar[Calendar.YEAR]
                var lastMonthRecorded = calendar[Calendar.MONTH]
                // map is used only for its side effects; its result is discarded. Sessions are not
                // sorted here, so unsorted input can repeat a month header.
                recordedSessions.map {
                    calendar.timeInMillis = it.createdDate
                    val now = calendar[Calendar.YEAR] to calendar[Calendar.MONTH]
                    // Insert a month header whenever the year or month changes
                    if (now.first != lastYearRecorded || now.second != lastMonthRecorded) {
                        val nextMonth = SimpleDateFormat("yyyy-MM").format(
                            Date(calendar.time.time)
                        )
                        monthlySessions.add(MonthlyTimeLineModel(nextMonth))
                        lastYearRecorded = calendar[Calendar.YEAR]
                        lastMonthRecorded = calendar[Calendar.MONTH]
                    }
                    monthlySessions.add(
                        SessionModel(
                            it.createdSessionId,
                            it.screenShotUri,
                            SessionModel.Distance(it.totalDistance, measureUnit),
                            it.createdLocation
                        )
                    )
                }
                monthlySessions
            }
            // sessions is empty only when there were no recorded sessions, so EmptyTimeline
            // appears only then, right after the header.
            if (sessions.isNotEmpty()) {
                addAll(sessions)
            } else {
                add(EmptyTimeline)
            }
        }
    }
}
