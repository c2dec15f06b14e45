/*
 * Extra session details. The secondary constructor takes createdDate last and reorders its
 * arguments for the primary one.
 */
package j.i.e.model

data class SessionAdditionalContext(
    val createdDate: Long,
    val createdLocation: String,
    val rideType: String,
    val snapshotUri: String,
) {
    constructor(location: String, type: String, screenShotUrl: String, createdDate: Long) : this(createdDate, location, type, screenShotUrl)
}
