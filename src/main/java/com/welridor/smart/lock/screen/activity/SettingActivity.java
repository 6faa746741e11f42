package com.welridor.smart.lock.screen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.welridor.smart.lock.screen.R;
import com.welridor.smart.lock.screen.ads.AdDisplayGate;
import com.welridor.smart.lock.screen.ads.NativeAdLoader;
import com.welridor.smart.lock.screen.binding.SettingBinding;
import com.welridor.smart.lock.screen.prefs.AppPrefs;

import java.util.Objects;

/**
 * Settings screen with two on/off toggles, sound and vibration, each stored in AppPrefs.
 */
public final class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    private SettingBinding binding;

    // The tag of each toggle image mirrors its stored setting ("Yes" / "No")
    private final void setupViews() {
        SettingBinding settingBinding = this.binding;
        settingBinding.backButton.setOnClickListener(this);
        SettingBinding settingBinding2 = this.binding;
        settingBinding2.soundButton.setOnClickListener(this);
        SettingBinding settingBinding3 = this.binding;
        settingBinding3.vibrationButton.setOnClickListener(this);
        AppPrefs prefs = AppPrefs.instance;
        // An unset preference reads as true, so vibration starts enabled.
        if (prefs.getBoolean(this, "Vibration", true)) {
            SettingBinding settingBinding4 = this.binding;
            settingBinding4.vibrationImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check));
            SettingBinding settingBinding5 = this.binding;
            ImageView imageView = settingBinding5.vibrationImage;
            imageView.setTag("Yes");
        } else {
            SettingBinding settingBinding6 = this.binding;
            settingBinding6.vibrationImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unselect));
            SettingBinding settingBinding7 = this.binding;
            ImageView imageView2 = settingBinding7.vibrationImage;
            imageView2.setTag("No");
        }
        // The key is lowercase "sound" while vibration uses "Vibration"; reads and writes must use
        // these exact strings.
        if (prefs.getBoolean(this, "sound", true)) {
            SettingBinding settingBinding8 = this.binding;
            settingBinding8.soundImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check));
            SettingBinding settingBinding9 = this.binding;
            ImageView imageView3 = settingBinding9.soundImage;
            imageView3.setTag("Yes");
        } else {
            SettingBinding settingBinding10 = this.binding;
            settingBinding10.soundImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unselect));
            SettingBinding settingBinding11 = this.binding;
            ImageView imageView4 = settingBinding11.soundImage;
            imageView4.setTag("No");
        }
    }

    @Override
    public void onClick(View view) {
        SettingBinding settingBinding = this.binding;
        // Views are compared by identity; a click on any other view does nothing.
        if (Objects.equals(view, settingBinding.backButton)) {
            onBackPressed();
            return;
        }
        SettingBinding settingBinding2 = this.binding;
        if (!Objects.equals(view, settingBinding2.soundButton)) {
            SettingBinding settingBinding3 = this.binding;
            if (Objects.equals(view, settingBinding3.vibrationButton)) {
                SettingBinding settingBinding4 = this.binding;
                ImageView imageView = settingBinding4.vibrationImage;
                // The current state comes from the image tag, not from AppPrefs. setupViews must
                // therefore run before any click. The stored value, icon and tag are always
                // changed together, so they stay in step.
                if (Objects.equals(imageView.getTag(), "Yes")) {
                    AppPrefs.instance.putBoolean(this, "Vibration", false);
                    SettingBinding settingBinding5 = this.binding;
                    settingBinding5.vibrationImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unselect));
                    SettingBinding settingBinding6 = this.binding;
                    ImageView imageView2 = settingBinding6.vibrationImage;
                    imageView2.setTag("No");
                    return;
                }
                AppPrefs.instance.putBoolean(this, "Vibration", true);
                SettingBinding settingBinding7 = this.binding;
                settingBinding7.vibrationImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check));
                SettingBinding settingBinding8 = this.binding;
                ImageView imageView3 = settingBinding8.vibrationImage;
                imageView3.setTag("Yes");
            }
            return;
        }
        SettingBinding settingBinding9 = this.binding;
        ImageView imageView4 = settingBinding9.soundImage;
        // Same toggle as vibration: "Yes" switches to off, and any other tag switches to on.
        if (Objects.equals(imageView4.getTag(), "Yes")) {
            AppPrefs.instance.putBoolean(this, "sound", false);
            SettingBinding settingBinding10 = this.binding;
            settingBinding10.soundImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unselect));
            SettingBinding settingBinding11 = this.binding;
            ImageView imageView5 = settingBinding11.soundImage;
            imageView5.setTag("No");
            return;
        }
        AppPrefs.instance.putBoolean(this, "sound", true);
        SettingBinding settingBinding12 = this.binding;
        settingBinding12.soundImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check));
        SettingBinding settingBinding13 = this.binding;
        ImageView imageView6 = settingBinding13.soundImage;
        imageView6.setTag("Yes");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingBinding inflate = SettingBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        setContentView(inflate.getRoot());
        // The native ad is requested only while AdDisplayGate still allows ads.
        if (new AdDisplayGate(this).shouldShow()) {
            NativeAdLoader nativeAdLoader = NativeAdLoader.instance;
            SettingBinding settingBinding = this.binding;
            FrameLayout frameLayout = settingBinding.nativeAdContainer;
            nativeAdLoader.loadNativeAd(this, frameLayout);
        }
        // Needs binding assigned above. It also sets the tags that onClick reads.
        setupViews();
    }
}
