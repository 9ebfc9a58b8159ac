package data

import android.os.Parcel
import android.os.Parcelable

data class FacebookLogin(val userId: String, val token: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(token)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FacebookLogin> {
            override fun createFromParcel(parcel: Parcel) = FacebookLogin(parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<FacebookLogin>(size)
        }
    }
}
