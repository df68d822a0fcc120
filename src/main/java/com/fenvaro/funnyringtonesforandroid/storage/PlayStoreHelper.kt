package com.fenvaro.funnyringtonesforandroid.storage

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.ConnectivityManager
import android.net.Uri
import android.widget.Toast
import com.fenvaro.funnyringtonesforandroid.data.Ringtone
import com.google.android.gms.ads.AdRequest
import java.io.File

object PlayStoreHelper {
    private val detailsUriPrefix = "market://details?id="
    private val webDetailsPrefix = "http://play.google.com/store/apps/details?id="
    private val developerUriPrefix = "market://developer?id="
    private val webDeveloperPrefix = "https://play.google.com/store/apps/developer?id="
    private val developerName = "MELO%20Apps"

    fun openApp(context: Context, packageName: String) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(PlayStoreHelper.detailsUriPrefix + packageName)).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
        } catch (ex: ActivityNotFoundException) {
            // Used when no installed app handles market: URIs; an ActivityNotFoundException thrown
            // here reaches the caller.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(PlayStoreHelper.webDetailsPrefix + packageName)).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
        }

    }

    fun openDeveloperPage(context: Context?) {
        if (context != null) {

            val packageManager = context.packageManager
            val goToMarket = Intent(Intent.ACTION_VIEW, Uri.parse(developerUriPrefix + developerName)).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
            try {
                // Unlike openApp, this checks resolution before starting. The same intent is
                // reused with only its data swapped, so the NEW_TASK flag carries over to the web
                // fallback.
                if (goToMarket.resolveActivity(packageManager) != null) {
                    context.startActivity(goToMarket)
                } else {
                    goToMarket.setData(Uri.parse(webDeveloperPrefix + developerName))
                    context.startActivity(goToMarket)
                }
            } catch (e: ActivityNotFoundException) {
                // A failure is only printed, and nothing is opened.
                e.printStackTrace()
            }

        }
    }

    fun buildWebDetailsUrl(packageName: String): String {
        // For example, "com.example.app" yields the http details URL ending in
        // "id=com.example.app".
        return webDetailsPrefix + packageName
    }

    fun isOnline(context: Context?): Boolean {
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

        // Gives false when there is no context or no active network.
        return connectivityManager?.activeNetworkInfo?.isConnected ?: false
    }

    fun scanRingtone(uriString: String, ringtone: Ringtone, context: Context?, listener: ScanResultListener?) {
        val path = uriString.replace("file://", "")
        val contentResolver = context?.contentResolver
        val file = File(path)
        val uri = Uri.fromFile(file)
        // A missing context or a missing file leads straight to onError, and no scan starts.
        if (contentResolver != null && uri != null && file.exists()) {
            val absolutePath = file.absolutePath
            // The scan reports back asynchronously through MediaScanListener, so the caller's
            // listener is called later rather than before this method returns.
            MediaScannerConnection.scanFile(context, arrayOf(absolutePath), arrayOf("audio/*"), MediaScanListener(absolutePath, ringtone, contentResolver, listener))
        } else {
            listener?.onError()
        }
    }

    /**
     * Callback pair for scanRingtone; onError may come either directly from scanRingtone or from
     * the scan listener.
     */
    interface ScanResultListener {
        fun onSuccess(result: Any?)
        fun onError()
    }

    fun showToast(context: Context?, message: String) {
        if (context != null) {
            val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    fun shareText(subject: String, text: String, context: Context?) {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text)
        // createChooser always shows the picker titled "Share", even when a default app for text
        // exists.
        context?.startActivity(Intent.createChooser(sharingIntent, "Share"))
    }

    fun getAdErrorMessage(code: Int): String {
        // Maps the four known AdRequest error codes to short labels, for example
        // ERROR_CODE_NO_FILL to "Ads: No fill"; any other code gets the unknown label.
        return when (code) {
            AdRequest.ERROR_CODE_INTERNAL_ERROR -> "Ads: Internal error"
            AdRequest.ERROR_CODE_INVALID_REQUEST -> "Ads: Invalid request"
            AdRequest.ERROR_CODE_NETWORK_ERROR -> "Ads: Network error"
            AdRequest.ERROR_CODE_NO_FILL -> "Ads: No fill"
            else -> "Ads: Unknown error"
        }
    }


}
