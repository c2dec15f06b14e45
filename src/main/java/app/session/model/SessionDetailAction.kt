package app.session.model

import j.i.e.model.TimelineItem.SessionModel

sealed class SessionDetailAction {
    /**
     * Carries no data, so one shared instance serves every dismiss.
     */
    object SessionDetailDismiss : SessionDetailAction()
    /**
     * Action when start new session with a specific [SessionModel].
     */
    data class StartSessionDetail(val sessionModel: SessionModel) : SessionDetailAction()
    /**
     * Action when click on [SessionModel] more option button
     */
    data class SessionMoreOptionClick(val sessionModel: SessionModel) : SessionDetailAction()
}
