/*
 * Totals of duration and distance across sessions, paired with the user info.
 */
package app.session.model

import app.core.data.model.UserInfo

data class TotalSessionStats(
    val totalDuration: Long,
    val totalDistance: Double,
    val userInfo: UserInfo
)
