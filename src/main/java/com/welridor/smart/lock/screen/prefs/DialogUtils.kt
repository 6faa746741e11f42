/*
 * Builds one alert dialog per call and passes the button press to a DialogListener; the object
 * holds no state.
 */
package com.welridor.smart.lock.screen.prefs

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

object DialogUtils {

    /**
     * Shows a title, a message and a yes button, plus a no button when no is not null. Both texts
     * use the font at fontAssetPath in the app's assets.
     */
    fun showDialog(
        context: Context,
        title: String,
        message: String,
        yes: String,
        no: String?,
        fontAssetPath: String,
        listener: DialogListener
    ) {
        // Not cancelable, so back or a tap outside cannot close it; the user has to press one of
        // the buttons.
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(yes) { _, _ -> listener.onYes() }
        if (no != null) {
            builder.setNegativeButton(no) { _, _ -> listener.onNo() }
        }
        val dialog = builder.show()
        // The font is applied after show because the title and message views exist only once the
        // dialog is built. A missing view is skipped by the safe call, but a path not found in
        // assets makes createFromAsset throw.
        val typeface = Typeface.createFromAsset(context.assets, fontAssetPath)
        dialog.findViewById<TextView>(android.R.id.message)?.typeface = typeface
        dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.typeface = typeface
    }
}
