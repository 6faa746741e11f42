/*
 * Callback for a dialog's buttons: callers must supply onYes, while onNo has a default body, so
 * one-button dialogs can ignore it.
 */
package com.welridor.smart.lock.screen.prefs

/**
 * Answer of a DialogUtils dialog. onNo does nothing unless a caller overrides it.
 */
interface DialogListener {
    fun onYes()

    fun onNo() {
    }
}
