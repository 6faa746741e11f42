/*
 * Shared helpers for images, Base64 text, connectivity and the exit dialog. Bitmaps come from
 * Base64 text or from a content URI read through a ContentResolver. isOnline picks its
 * connectivity check by API level. showExitDialog builds, sizes and shows a centered dialog and
 * fills its native ad slot only when AdDisplayGate allows it.
 */
package com.welridor.smart.lock.screen.prefs

import android.app.Activity
import android.app.Dialog
import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import com.welridor.smart.lock.screen.ads.AdDisplayGate
import com.welridor.smart.lock.screen.ads.NativeAdLoader
import com.welridor.smart.lock.screen.binding.ExitDialogBinding
import java.io.UnsupportedEncodingException

object AppUtils {

/**
 * Base64 constants returned unchanged by getEncodedFirst and getEncodedSecond.
 */
private val encodedFirst =
    "WVVoU01HTklUVFpNZVRsb1kwaENjMkl5VG5KTWJURnBZVmMxYldJelVteFpNbWg2VEcxT2RtSlRPV2hqU0VKbVlrYzVhbUY1T0QwPQ=="
private val encodedSecond =
    "WVVoU01HTklUVFpNZVRsNllWZGtkVmxZVWpGamJWWnpZakpPY2t4dE1XbGhWelZ0WWpOU2JGa3lhSHBNYlU1MllsTTRQUT09"


fun decodeBitmap(encoded: String?): Bitmap? {
    // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
    // returns null when the bytes are not a decodable image.
    val bytes: ByteArray = Base64.decode(encoded, Base64.DEFAULT)
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
}

@JvmStatic
fun loadBitmapFromUri(
    cr: ContentResolver,
    uri: Uri?
): Bitmap {
    // The stream is opened, decoded and closed on the caller's thread, and it is closed only after
    // decodeStream has read it.
    val inputStream = cr.openInputStream(uri!!)
    val bitmap = BitmapFactory.decodeStream(inputStream)
    inputStream!!.close()
    return bitmap
}

fun decodeBase64String(encoded: String): String {
    // The decoded bytes are read as UTF-8 text.
    val data = Base64.decode(encoded, Base64.DEFAULT)
    return try {
        String(data, Charsets.UTF_8)
    } catch (e: UnsupportedEncodingException) {
        e.printStackTrace()
        ""
    }
}

fun getEncodedFirst(): String {
    return encodedFirst
}

fun getEncodedSecond(): String {
    return encodedSecond
}

@JvmStatic
fun Context.isOnline(): Boolean {
    val connectivityManager =
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // From API 29 the check uses the capabilities of the active network; older versions fall back
    // to NetworkInfo.isConnected.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {// Q -> 29 .. API
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // Null capabilities, as when no network is active, fall through to false, and a network
        // that reports only other transports, such as Bluetooth, also counts as offline.
        if (networkCapabilities != null) {
            return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_WIFI
            ) || networkCapabilities.hasTransport(
                NetworkCapabilities.TRANSPORT_ETHERNET
            )
        }
    } else {
        try {
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                return true
            }
        } catch (e: Exception) {
            // Any exception from the legacy query is logged and treated as offline.
            Log.e("isNetworkAvailable", e.toString())
        }
    }
    return false
}

fun showExitDialog(activity: Activity, from: String) {
    val exitDialogBinding = ExitDialogBinding.inflate(LayoutInflater.from(activity))
    val dialog = Dialog(activity)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(exitDialogBinding.root)
    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.window?.let {
        it.setGravity(Gravity.CENTER)
        val displayMetrics = Resources.getSystem().displayMetrics
        // The width is 90 percent of the physical screen width, so 1080 px gives 972 px, and the
        // height wraps the content.
        val width = (displayMetrics.widthPixels * 0.90).toInt()
        it.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // The native ad loads into the dialog's ad layout only when the gate allows it; otherwise that
    // slot stays as it was inflated.
    val adGate = AdDisplayGate(activity)
    if (adGate.shouldShow()) {
        NativeAdLoader.loadNativeAd(activity, exitDialogBinding.nativeAd.layout)
    }
    exitDialogBinding.noButton.setOnClickListener {
        dialog.dismiss()
    }
    exitDialogBinding.yesButton.setOnClickListener {
        dialog.dismiss()
        // An empty from closes the activity and its task stack and, on API 21 and later, removes
        // the task from recents; any other value only dismisses the dialog.
        if (from == "") {
            activity.finish()
            activity.finishAffinity()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.finishAndRemoveTask()
            }
        }
    }
    // This guard keeps show() from being called on a dialog that is already visible.
    if (!dialog.isShowing) {
        dialog.show()
    }

}
}
