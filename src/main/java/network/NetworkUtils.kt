/*
 * Decides whether the device has a connected network that counts as fast. isNetworkAvailable reads
 * the active NetworkInfo and passes its type and subtype to isHighSpeedNetwork. Wi-Fi always
 * counts, mobile counts only for the listed subtypes, and any other type, or no active network,
 * gives false.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager

object NetworkUtils {
    fun getNetworkInfo(context: Context): NetworkInfo? {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val info = getNetworkInfo(context)
        // With no active network, getNetworkInfo returns null and the && chain yields false before
        // type is read. For example, mobile LTE yields true and mobile EDGE yields false.
        return info != null && info.isConnected && isHighSpeedNetwork(info.type, info.subtype)
    }


    // Function to check if a particular connection type is fast enough for use
    fun isHighSpeedNetwork(type: Int, subType: Int): Boolean {
        when (type) {
            ConnectivityManager.TYPE_WIFI -> {
                return true
            }
            ConnectivityManager.TYPE_MOBILE -> {
                when (subType) {
                    TelephonyManager.NETWORK_TYPE_UMTS,
                    TelephonyManager.NETWORK_TYPE_EVDO_A,
                    TelephonyManager.NETWORK_TYPE_EVDO_B,
                    TelephonyManager.NETWORK_TYPE_EHRPD,
                    TelephonyManager.NETWORK_TYPE_HSDPA,
                    TelephonyManager.NETWORK_TYPE_HSUPA,
                    TelephonyManager.NETWORK_TYPE_HSPA,
                    TelephonyManager.NETWORK_TYPE_HSPAP,
                    TelephonyManager.NETWORK_TYPE_LTE -> {
                        return true
                    }
                    else -> return false
                }
            }
            else -> return false
        }
    }
}
