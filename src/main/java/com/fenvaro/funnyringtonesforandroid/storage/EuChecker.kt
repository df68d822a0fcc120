/*
 * Decides whether the user appears to be in one of the countries listed in EuCountry, and returns
 * false after printing and reporting any exception to Crashlytics. Below API 23 it checks the SIM
 * country, then the network country, then the default time zone. On API 23 and above only the time
 * zone is used. The time zone test lowercases the zone id: an id shorter than 10 characters gives
 * false, and "Europe/Berlin" becomes "europe/berlin" (13 characters), which contains "euro" and
 * gives true.
 */
package com.fenvaro.funnyringtonesforandroid.storage

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log
import com.crashlytics.android.Crashlytics
import java.util.TimeZone

object EuChecker {

    fun isInEu(context: Context?): Boolean {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                val tm = context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

                val simCountry = tm?.simCountryIso ?: ""
                // A missing TelephonyManager leaves an empty string, and the length check rejects
                // it along with any code that isn't two letters.
                if (simCountry.length == 2 && isEuCountry(simCountry)) {
                    Log.d(TAG, "Is EU user SIM: $simCountry")
                    return true
                }

                // The network country is only consulted on GSM-like devices that have a radio
                if (tm?.phoneType != TelephonyManager.PHONE_TYPE_CDMA && tm?.phoneType != TelephonyManager.PHONE_TYPE_NONE) {
                    val networkCountry = tm?.networkCountryIso ?: ""
                    if (networkCountry.length == 2 && isEuCountry(networkCountry)) {
                        Log.d(TAG, "Is EU user network: $networkCountry")
                        return true
                    }
                }

                val zone = TimeZone.getDefault()?.id?.toLowerCase()
                // A null id counts as length 0; a short id such as "GMT" (3 characters) is logged
                // as unknown and returns false.
                if ((zone?.length ?: 0) < 10) {
                    Log.e(TAG, "Unknown zone: $zone")
                    return false
                }
                if (zone != null && zone.contains("euro")) {
                    Log.d(TAG, "Is EU user: $zone")
                    return true
                }

                return false
            } else {
                val zone = TimeZone.getDefault()?.id?.toLowerCase()
                if ((zone?.length ?: 0) < 10) {
                    Log.e(TAG, "Unknown zone: $zone")
                    return false
                }
                if (zone != null && zone.contains("euro")) {
                    Log.d(TAG, "Is EU user: $zone")
                    return true
                }

                return false
            }



        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.logException(e)
            return false
        }

    }



    fun isEuCountry(country: String): Boolean {

        // Linear scan over the enum names, ignoring case, so "de" matches DE.
        for (x in EuCountry.values()) {
            if (country.equals(x.toString(), ignoreCase = true)) {
                return true
            }
        }

        return false
    }

    private val TAG = "EU checker"

    /**
     * Each constant's name is its two-letter code, because isEuCountry compares against
     * toString().
     */
    private enum class EuCountry {
        AT, BE, BG, HR, CY, CZ, DK, EE, FI, FR, DE, GR, HU, IE, IT, LV, LT, LU, MT, NL, PL, PT, RO, SK, SI, ES, SE, GB, GF, PF, TF, EL,
        // EL == GR
        //And UK
        UK,
        // And not EU
        ME, IS,

        // And not EU
        AL, RS, TR, MK
    }

}
