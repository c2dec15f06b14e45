/*
 * Makes a server timestamp Parcelable: writeToParcel writes the seconds and then the nanoseconds,
 * and CREATOR reads them back in that same order.
 */
package app.common

import android.os.Parcel
import android.os.Parcelable

/**
 * When the server stored a shared ride: seconds and nanoseconds since the epoch.
 */
data class ServerTimestamp(val seconds: Long, val nanoseconds: Int) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(seconds)
        dest.writeInt(nanoseconds)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ServerTimestamp> {
            // Reads must follow the write order, the long first and then the int, or the parcel is
            // misread.
            override fun createFromParcel(source: Parcel) = ServerTimestamp(source.readLong(), source.readInt())

            override fun newArray(size: Int) = arrayOfNulls<ServerTimestamp>(size)
        }
    }
}
