/*
 * Holds one ride session for the discovery list and lets Android pass it between components as a
 * Parcelable. writeToParcel and DiscoverySessionCreator.createFromParcel must use the same field
 * order and types, so adding a field means changing both.
 */
package app.session.model

import android.os.Parcel
import android.os.Parcelable
import app.common.ServerTimestamp
import app.model2.RideType

data class DiscoverySession(
    val createdSessionId: String,
    val createdUserId: String,
    val createdDate: Long,
    val createdLocation: String,
    val createdUserName: String,
    val topSpeed: Float,
    val averageSpeed: Float,
    val totalDistance: Double,
    val totalDuration: Long,
    val thumbNailPath: String,
    val rideType: RideType?,
    val serverTimestamp: ServerTimestamp?
) : Parcelable {
    /**
     * Aliases that expose the created-prefixed fields under shorter names.
     */
    val userName get() = createdUserName
    val sessionId get() = createdSessionId

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(createdSessionId)
        dest.writeString(createdUserId)
        dest.writeLong(createdDate)
        dest.writeString(createdLocation)
        dest.writeString(createdUserName)
        dest.writeFloat(topSpeed)
        dest.writeFloat(averageSpeed)
        dest.writeDouble(totalDistance)
        dest.writeLong(totalDuration)
        dest.writeString(thumbNailPath)

        // An int marker comes before the enum: 0 means null, while 1 is followed by the constant's
        // name string, which valueOf turns back into the constant when reading.
        if (rideType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(rideType.name)
        }

        // The timestamp uses its own Parcelable code; reading it passes this class's class loader.
        dest.writeParcelable(serverTimestamp, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DiscoverySession> = DiscoverySessionCreator()
    }

    private class DiscoverySessionCreator : Parcelable.Creator<DiscoverySession> {
        override fun createFromParcel(source: Parcel): DiscoverySession {
            // Reads in write order; each !! throws if that string field came back null.
            return DiscoverySession(
                source.readString()!!,
                source.readString()!!,
                source.readLong(),
                source.readString()!!,
                source.readString()!!,
                source.readFloat(),
                source.readFloat(),
                source.readDouble(),
                source.readLong(),
                source.readString()!!,
                if (source.readInt() == 0) null else RideType.valueOf(source.readString()!!),
                source.readParcelable<ServerTimestamp>(DiscoverySession::class.java.classLoader)
            )
        }

        /**
         * Lets the framework allocate typed arrays, with every entry starting as null.
         */
        override fun newArray(size: Int): Array<DiscoverySession?> {
            return arrayOfNulls(size)
        }
    }
}
