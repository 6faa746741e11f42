/*
 * Runs a settings screen for changing the gesture, its color, the passcode and the passcode
 * length, with a banner and interstitial ads when AdDisplayGate allows them. onCreate creates the
 * interstitial helper and preloads one ad only in that case. Clicks are throttled to one per
 * second. The gesture and passcode buttons then open their screen directly, show a freshly loaded
 * ad, or show the preloaded ad held in interstitialAd, and they open the screen once that ad is
 * dismissed or fails. The length dialog keeps its choice in a one-element array shared by its
 * listeners and applies it on ok through handlePinLength.
 */
package com.welridor.smart.lock.screen.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.welridor.smart.lock.screen.R;
import com.welridor.smart.lock.screen.ads.AdBannerLoader;
import com.welridor.smart.lock.screen.ads.AdDisplayGate;
import com.welridor.smart.lock.screen.ads.InterstitialAdManager;
import com.welridor.smart.lock.screen.binding.ChangeSignBinding;
import com.welridor.smart.lock.screen.binding.PasswordDigitDialogBinding;
import com.welridor.smart.lock.screen.prefs.AppPrefs;
import com.welridor.smart.lock.screen.prefs.PinLengthStore;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class ChangeSignActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set in onCreate before any listener is bound; onClick tells the buttons apart by comparing
     * against its views.
     */
    private ChangeSignBinding binding;
    /**
     * Created only in onCreate when ads are allowed, so it stays null otherwise and
     * showInterstitial then loads nothing.
     */
    private InterstitialAdManager interstitialHelper;
    /**
     * Holds the elapsedRealtime in milliseconds of the last accepted click; it starts at 0, so the
     * first click is accepted.
     */
    private long lastClickTime;
    /**
     * Interstitial loaded ahead of time. Null when none is ready, and reset to null once it is shown
     * or fails to show, so an ad is not shown twice.
     */
    private InterstitialAd interstitialAd;

    // Loads an interstitial; it is shown at once or kept for the next click, and the action runs after it.
    private final void showInterstitial(boolean showAndStore, int action) {
        InterstitialAdManager interstitialAdManager = this.interstitialHelper;
        // When the helper is null, no ad loads and no callback fires, so the action is not run
        // from here either.
        if (interstitialAdManager != null) {
            interstitialAdManager.loadAd(this, new InterstitialAdManager.InterstitialAdCallback() {
                @Override
                public void onAdLoaded(InterstitialAd loadedAd) {
                    // When showAndStore is true, the ad is shown at once without being stored;
                    // when false, it is kept in interstitialAd for the next click and nothing is
                    // shown.
                    if (showAndStore) {
                        loadedAd.show(ChangeSignActivity.this);
                    } else {
                        ChangeSignActivity.this.interstitialAd = loadedAd;
                    }
                }

                @Override
                public void onAdDismissed() {
                    // Action 1 opens the gesture screen, 2 opens the pin verify screen, and 0,
                    // used for preloading, opens nothing.
                    if (action == 1) {
                        openChangeGesture();
                    } else if (action == 2) {
                        openVerifyPin();
                    }
                    // Preloads the next ad with showAndStore false, so it is stored rather than
                    // shown.
                    showInterstitial(false, 0);
                }

                @Override
                public void onAdFailedToLoad() {
                    // A failed load still runs the action, so the screen opens without an ad; no
                    // new ad is preloaded here.
                    if (action == 1) {
                        openChangeGesture();
                    } else if (action == 2) {
                        openVerifyPin();
                    }
                }
            });
        }
    }

    /**
     * All five buttons share this activity's onClick, which checks them in order by view identity.
     */
    private final void bindClicks() {
        this.binding.changeGestureButton.setOnClickListener(this);
        this.binding.changePasscodeButton.setOnClickListener(this);
        this.binding.changeGestureColorButton.setOnClickListener(this);
        this.binding.changePscdLengthButton.setOnClickListener(this);
        this.binding.backButton.setOnClickListener(this);
    }

    /**
     * When PinLengthStore.getPin returns null for the length, SetPinLockActivity is started with
     * that length and request code 101, and Password_length is left as it was. Otherwise the
     * length is saved at once; e.g. choosing 6 when getPin(6) is non-null stores 6 directly.
     */
    private final void handlePinLength(int length) {
        if (PinLengthStore.getPin(length) == null) {
            startActivityForResult(new Intent(this, SetPinLockActivity.class).putExtra("length", length), 101);
            return;
        }
        AppPrefs.instance.putInt(this, "Password_length", length);
    }

    private final void openChangeGesture() {
        startActivity(new Intent(this, ChangeGestureActivity.class).putExtra("verify_n_create", true));
    }

    private final void openVerifyPin() {
        // The length passed is the Password_length preference, which is 4 when it was never set.
        startActivity(new Intent(this, SetPinLockActivity.class).putExtra("Verify_pin_lock", true)
                .putExtra("length", AppPrefs.instance.getInt(this, "Password_length", 4)));
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Clicks less than 1000 ms after the last accepted one are dropped: after an accepted
        // click at 5000, a click at 5900 is ignored and one at 6000 is handled.
        if (SystemClock.elapsedRealtime() - this.lastClickTime >= 1000) {
            // Every accepted click updates the time, including clicks that match no branch below.
            this.lastClickTime = SystemClock.elapsedRealtime();
            if (v == this.binding.changeGestureButton) {
                // Without ads the gesture screen opens at once. With ads and nothing stored, a new
                // ad is loaded and shown, and the screen follows on dismissal or load failure.
                // Otherwise the stored ad is used.
                if (!new AdDisplayGate(this).shouldShow()) {
                    openChangeGesture();
                } else if (this.interstitialAd == null) {
                    showInterstitial(true, 1);
                } else {
                    // The stored ad is shown first and its callback set after. Its dismissal, or a
                    // failed show that drops it, opens the gesture screen; once shown, the stored ad
                    // is cleared and another preloaded.
                    InterstitialAd currentAd = this.interstitialAd;
                    if (currentAd != null) {
                        currentAd.show(this);
                    }
                    InterstitialAd shownAd = this.interstitialAd;
                    if (shownAd != null) {
                        shownAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                openChangeGesture();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                ChangeSignActivity.this.interstitialAd = null;
                                openChangeGesture();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                ChangeSignActivity.this.interstitialAd = null;
                                showInterstitial(false, 0);
                            }
                        });
                    }
                }
            } else if (v == this.binding.changeGestureColorButton) {
                // The picker starts at white on a flower wheel of density 12. Live selections go
                // to a listener that ignores them, so only ok saves a color, through
                // ColorConfirmListener, while cancel just cancels the dialog.
                ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(this);
                builder.setTitle("Choose color");
                builder.initialColor(ContextCompat.getColor(this, R.color.white));
                builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                builder.density(12);
                builder.setOnColorSelectedListener(IgnoredColorListener.INSTANCE);
                builder.setPositiveButton("ok", ColorConfirmListener.INSTANCE);
                builder.setNegativeButton("cancel", CancelClickListener.INSTANCE);
                builder.build().show();
            } else if (v == this.binding.changePasscodeButton) {
                // Takes the same three paths as the gesture button, with the pin verify screen as
                // target and action code 2.
                if (!new AdDisplayGate(this).shouldShow()) {
                    openVerifyPin();
                } else if (this.interstitialAd == null) {
                    showInterstitial(true, 2);
                } else {
                    // Here dismissal or a failed show opens the verify screen instead of the
                    // gesture screen.
                    InterstitialAd currentAd = this.interstitialAd;
                    if (currentAd != null) {
                        currentAd.show(this);
                    }
                    InterstitialAd shownAd = this.interstitialAd;
                    if (shownAd != null) {
                        shownAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                openVerifyPin();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                ChangeSignActivity.this.interstitialAd = null;
                                openVerifyPin();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                ChangeSignActivity.this.interstitialAd = null;
                                showInterstitial(false, 0);
                            }
                        });
                    }
                }
            } else if (v == this.binding.changePscdLengthButton) {
                // The dialog is built anew from its own binding on each click, so its selection
                // starts from the saved preference every time.
                PasswordDigitDialogBinding inflate = PasswordDigitDialogBinding.inflate(LayoutInflater.from(this));
                Dialog dialog = new Dialog(this);
                // FEATURE_NO_TITLE has to be requested before setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(inflate.getRoot());
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Window window = dialog.getWindow();
                if (window != null) {
                    // Width is 90% of the screen width, e.g. 1080 px gives 972 px.
                    window.setGravity(Gravity.CENTER);
                    window.setLayout((int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.9d), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // A one-element array lets the lambdas below change the choice, since lambdas may
                // only capture effectively final locals; it starts at 4 and is reset from the
                // preference just below.
                final int[] selectedLength = {4};
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Cancel closes the dialog without calling handlePinLength, so the preference is
                // unchanged.
                inflate.cancelButton.setOnClickListener(new DismissClickListener(dialog));
                // The saved length picks the marked option: 4 marks the first, 5 the second, and
                // any other value, such as 6 or 7, marks the third and sets the choice to 6.
                if (AppPrefs.instance.getInt(this, "Password_length", 4) == 4) {
                    inflate.digit4Image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_selected));
                    inflate.digit5Image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unselect));
                    inflate.digit6Image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unselect));
                } else if (AppPrefs.instance.getInt(this, "Password_length", 4) == 5) {
                    inflate.digit4Image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unselect));
                    inflate.digit5Image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_selected));
                    inflate.digit6Image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unselect));
                    selectedLength[0] = 5;
                } else {
                    inflate.digit4Image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unselect));
                    inflate.digit5Image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unselect));
                    inflate.digit6Image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_selected));
                    selectedLength[0] = 6;
                }
                // Each digit button sets the shared choice and moves the selected icon to itself;
                // nothing is saved until ok.
                inflate.digit4Button.setOnClickListener(view1 -> {
                    selectedLength[0] = 4;
                    inflate.digit4Image.setImageDrawable(ContextCompat.getDrawable(ChangeSignActivity.this, R.drawable.ic_selected));
                    inflate.digit5Image.setImageDrawable(ContextCompat.getDrawable(ChangeSignActivity.this, R.drawable.ic_unselect));
                    inflate.digit6Image.setImageDrawable(ContextCompat.getDrawable(ChangeSignActivity.this, R.drawable.ic_unselect));
                });
                inflate.digit5Button.setOnClickListener(view1 -> {
                    selectedLength[0] = 5;
                    inflate.digit4Image.setImageDrawable(ContextCompat.getDrawable(ChangeSignActivity.this, R.drawable.ic_unselect));
                    inflate.digit5Image.setImageDrawable(ContextCompat.getDrawable(ChangeSignActivity.this, R.drawable.ic_selected));
                    inflate.digit6Image.setImageDrawable(ContextCompat.getDrawable(ChangeSignActivity.this, R.drawable.ic_unselect));
                });
                inflate.digit6Button.setOnClickListener(view1 -> {
                    selectedLength[0] = 6;
                    inflate.digit4Image.setImageDrawable(ContextCompat.getDrawable(ChangeSignActivity.this, R.drawable.ic_unselect));
                    inflate.digit5Image.setImageDrawable(ContextCompat.getDrawable(ChangeSignActivity.this, R.drawable.ic_unselect));
                    inflate.digit6Image.setImageDrawable(ContextCompat.getDrawable(ChangeSignActivity.this, R.drawable.ic_selected));
                });
                // Ok applies the choice last tapped, or the preselected one, and then closes the
                // dialog.
                inflate.okButton.setOnClickListener(view1 -> {
                    handlePinLength(selectedLength[0]);
                    dialog.dismiss();
                });
                dialog.show();
            } else if (v == this.binding.backButton) {
                onBackPressed();
            }
        }
    }

    @Override // androidx.appcompat.app.AppCompatActivity, androidx.fragment.app.FragmentActivity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeSignBinding inflate = ChangeSignBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        setContentView(inflate.getRoot());
        // Ad setup happens only when the gate allows it. The helper is created first because
        // showInterstitial needs it, then one interstitial is preloaded into interstitialAd and a
        // banner goes into nativeAds.
        if (new AdDisplayGate(this).shouldShow()) {
            this.interstitialHelper = new InterstitialAdManager();
            showInterstitial(false, 0);
            AdBannerLoader.loadBanner(this, this.binding.nativeAds);
        }
        // Bound last, after binding is set, because onClick reads binding's views.
        bindClicks();
    }
}
