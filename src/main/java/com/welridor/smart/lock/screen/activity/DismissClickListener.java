/*
 * Click listener that dismisses the dialog passed to its constructor; ChangeSignActivity uses it
 * for the length dialog's cancel button.
 */
package com.welridor.smart.lock.screen.activity;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final Dialog dialog;

    DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        this.dialog.dismiss();
    }
}
