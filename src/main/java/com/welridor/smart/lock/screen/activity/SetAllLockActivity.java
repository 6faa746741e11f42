/*
 * Runs first-time lock setup in a fixed order: gesture first, then PIN, then the main screen.
 * onCreate picks the starting point from what is already stored. If the gesture file does not
 * load, the gesture step starts; otherwise a stored "PinSet" flag goes straight to the main
 * screen, and without it the PIN step starts. onActivityResult then chains each finished step to
 * the next.
 */
package com.welridor.smart.lock.screen.activity;

import android.content.Intent;
import android.gesture.GestureLibraries;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welridor.smart.lock.screen.MainActivity;
import com.welridor.smart.lock.screen.binding.PinLockBinding;
import com.welridor.smart.lock.screen.prefs.AppPrefs;

import java.io.File;

public final class SetAllLockActivity extends AppCompatActivity {
    private PinLockBinding binding;

    // Request 101 sets up the gesture, request 102 sets up the PIN
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 101) {
            if (requestCode != 102) {
                return;
            }
            // OK means a PIN was saved, so the lock is switched on before opening the main screen.
            if (resultCode == RESULT_OK) {
                AppPrefs.instance.putBoolean(this, "LockEnable", true);
                startActivity(new Intent(this, MainActivity.class));
            } else if (resultCode != RESULT_CANCELED) {
                startActivityForResult(new Intent(this, SetPinLockActivity.class), 102);
                return;
            }
        } else if (resultCode == RESULT_OK) {
            startActivityForResult(new Intent(this, SetPinLockActivity.class), 102);
            return;
        } else if (resultCode != RESULT_CANCELED) {
            startActivityForResult(new Intent(this, ChangeGestureActivity.class), 101);
            return;
        }
        // Reached on cancel of either step and once the PIN is saved.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PinLockBinding inflate = PinLockBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        setContentView(inflate.getRoot());
        // load() returns false when the file is missing or unreadable, so the flow restarts at the
        // gesture step even when "PinSet" is already true.
        if (!GestureLibraries.fromFile(new File(getFilesDir(), "gesture.lock")).load()) {
            startActivityForResult(new Intent(this, ChangeGestureActivity.class), 101);
        } else if (AppPrefs.instance.getBoolean(this, "PinSet", false)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            startActivityForResult(new Intent(this, SetPinLockActivity.class), 102);
        }
    }
}
