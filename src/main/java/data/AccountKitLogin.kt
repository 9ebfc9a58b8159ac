package data

import android.os.Parcel
import android.os.Parcelable

data class AccountKitLogin(val accountId: String, val token: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountId)
        parcel.writeString(token)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AccountKitLogin> {
            override fun createFromParcel(parcel: Parcel) = AccountKitLogin(parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<AccountKitLogin>(size)
        }
    }
}
