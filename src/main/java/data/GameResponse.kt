package data

import android.os.Parcel
import android.os.Parcelable

/**
 * One game of the lobby. Passed to the game screen as the "KEY_GAME" extra; host serves the
 * answers and sseHost the game's event stream.
 */
data class GameResponse(val id: String,
                        val active: Boolean,
                        val scheduled: Long,
                        val reward: Double,
                        val streamUrl: String,
                        val host: String,
                        val sseHost: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(if (active) 1 else 0)
        parcel.writeLong(scheduled)
        parcel.writeDouble(reward)
        parcel.writeString(streamUrl)
        parcel.writeString(host)
        parcel.writeString(sseHost)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GameResponse> {
            override fun createFromParcel(parcel: Parcel) = GameResponse(parcel.readString()!!, parcel.readInt() == 1,
                    parcel.readLong(), parcel.readDouble(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<GameResponse>(size)
        }
    }
}
