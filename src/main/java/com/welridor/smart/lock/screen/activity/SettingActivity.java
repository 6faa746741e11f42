/*
 * Shows sound and vibration toggles, each backed by a boolean in AppPrefs that defaults to true.
 * setupViews reads the stored values once when the screen is created and sets each image's
 * drawable and tag. After that, onClick reads the tag rather than the preference to decide which
 * way to flip a toggle. It then writes the new value and updates the drawable and tag together,
 * which keeps the three in step. A native ad is requested before the toggles are set up, but only
 * when AdDisplayGate allows it.
 */
package com.welridor.smart.lock.screen.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.welridor.smart.lock.screen.R;
import com.welridor.smart.lock.screen.ads.AdDisplayGate;
import com.welridor.smart.lock.screen.ads.NativeAdLoader;
import com.welridor.smart.lock.screen.binding.SettingBinding;
import com.welridor.smart.lock.screen.prefs.AppPrefs;

import java.util.Objects;

public final class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    private SettingBinding binding;

    // The tag of each toggle image mirrors its stored setting ("Yes" / "No")
    private final void setupViews() {
        this.binding.backButton.setOnClickListener(this);
        this.binding.soundButton.setOnClickListener(this);
        this.binding.vibrationButton.setOnClickListener(this);
        // Keys are matched exactly, so "Vibration" (capital V) and "sound" (lower case) must be
        // spelled the same way here and in onClick.
        if (AppPrefs.instance.getBoolean(this, "Vibration", true)) {
            this.binding.vibrationImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check));
            this.binding.vibrationImage.setTag("Yes");
        } else {
            this.binding.vibrationImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unselect));
            this.binding.vibrationImage.setTag("No");
        }
        if (AppPrefs.instance.getBoolean(this, "sound", true)) {
            this.binding.soundImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check));
            this.binding.soundImage.setTag("Yes");
        } else {
            this.binding.soundImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unselect));
            this.binding.soundImage.setTag("No");
        }
    }

    @Override
    public void onClick(View view) {
        // Objects.equals on views falls back to reference equality, so each branch matches only
        // the exact bound view.
        if (Objects.equals(view, this.binding.backButton)) {
            onBackPressed();
            return;
        }
        // A click on any view other than back, sound or vibration falls through and does nothing.
        if (!Objects.equals(view, this.binding.soundButton)) {
            if (Objects.equals(view, this.binding.vibrationButton)) {
                // Example: if the stored value is false, setupViews set the tag to "No", so this
                // click writes true, shows ic_check and sets the tag to "Yes".
                if (Objects.equals(this.binding.vibrationImage.getTag(), "Yes")) {
                    AppPrefs.instance.putBoolean(this, "Vibration", false);
                    this.binding.vibrationImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unselect));
                    this.binding.vibrationImage.setTag("No");
                    return;
                }
                AppPrefs.instance.putBoolean(this, "Vibration", true);
                this.binding.vibrationImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check));
                this.binding.vibrationImage.setTag("Yes");
            }
            return;
        }
        // The sound toggle uses the same tag-driven flip as vibration, but under the lower-case
        // "sound" key.
        if (Objects.equals(this.binding.soundImage.getTag(), "Yes")) {
            AppPrefs.instance.putBoolean(this, "sound", false);
            this.binding.soundImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unselect));
            this.binding.soundImage.setTag("No");
            return;
        }
        AppPrefs.instance.putBoolean(this, "sound", true);
        this.binding.soundImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check));
        this.binding.soundImage.setTag("Yes");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingBinding inflate = SettingBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        setContentView(inflate.getRoot());
        // A new gate is built on each creation, so the stored flag is read again every time this
        // screen opens.
        if (new AdDisplayGate(this).shouldShow()) {
            NativeAdLoader.instance.loadNativeAd(this, this.binding.nativeAdContainer);
        }
        setupViews();
    }
}
