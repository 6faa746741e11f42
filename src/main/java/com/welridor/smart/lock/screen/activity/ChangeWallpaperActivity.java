/*
 * Shows two tabs, Feature and Installed, holding WallpaperFragment and WallpaperInstallFragment in
 * a view pager that is linked to a tab strip. The screen also has a back button and shows a banner
 * when AdDisplayGate allows ads. Every view is reached through the binding that onCreate inflates
 * and stores first, and onClick compares against its back button.
 */
package com.welridor.smart.lock.screen.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.welridor.smart.lock.screen.adapter.TabPagerAdapter;
import com.welridor.smart.lock.screen.ads.AdBannerLoader;
import com.welridor.smart.lock.screen.ads.AdDisplayGate;
import com.welridor.smart.lock.screen.binding.ChangeWallpaperBinding;
import com.welridor.smart.lock.screen.wallpaper.WallpaperFragment;
import com.welridor.smart.lock.screen.wallpaper.WallpaperInstallFragment;

public final class ChangeWallpaperActivity extends AppCompatActivity implements View.OnClickListener {
    private ChangeWallpaperBinding binding;

    private final void bindListeners() {
        this.binding.backButton.setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (v == this.binding.backButton) {
            onBackPressed();
        }
    }

    @Override // androidx.appcompat.app.AppCompatActivity, androidx.fragment.app.FragmentActivity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeWallpaperBinding inflate = ChangeWallpaperBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        setContentView(inflate.getRoot());
        // When ads are not allowed, no banner is requested and bannerAds keeps its inflated state.
        if (new AdDisplayGate(this).shouldShow()) {
            AdBannerLoader.loadBanner(this, this.binding.bannerAds);
        }
        // New fragments are created on every onCreate and handed to the adapter, which works
        // through the support fragment manager.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabPagerAdapter.addFragment(new WallpaperFragment(), "Feature");
        tabPagerAdapter.addFragment(new WallpaperInstallFragment(), "Installed");
        this.binding.viewPager.setAdapter(tabPagerAdapter);
        this.binding.tabLayout.setViewPager(this.binding.viewPager);
        bindListeners();
    }
}
