/*
 * Shows a fixed web page in a WebView with JavaScript and built-in zoom enabled, a back button
 * and, when AdDisplayGate allows, a banner. onCreate makes the loading image visible, installs
 * PageClient and then loads the URL. PageClient hides the image in onPageFinished, and its other
 * two overrides only defer to WebViewClient.
 */
package com.welridor.smart.lock.screen.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.welridor.smart.lock.screen.ads.AdBannerLoader;
import com.welridor.smart.lock.screen.ads.AdDisplayGate;
import com.welridor.smart.lock.screen.binding.DmcaBinding;

public final class DmcaActivity extends AppCompatActivity implements View.OnClickListener {
    private DmcaBinding binding;

    /**
     * An inner class rather than a static one, so it can reach the activity's binding to hide the
     * loading image.
     */
    public final class PageClient extends WebViewClient {
        public PageClient() {
        }

        @Override // android.webkit.WebViewClient
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The default result leaves each link to be loaded inside this same WebView.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override // android.webkit.WebViewClient
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every finished page, including pages opened from links.
            DmcaActivity.this.binding.downloadingAnimation.setVisibility(View.GONE);
        }

        @Override // android.webkit.WebViewClient
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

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
        DmcaBinding inflate = DmcaBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        setContentView(inflate.getRoot());
        // Listeners are bound right after the binding is stored, since onClick compares against
        // its back button.
        bindListeners();
        if (new AdDisplayGate(this).shouldShow()) {
            AdBannerLoader.loadBanner(this, this.binding.bannerAds);
        }
        // The image stays shown until the first onPageFinished.
        this.binding.downloadingAnimation.setVisibility(View.VISIBLE);
        WebSettings settings = this.binding.dmcaWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        // The client is installed before loadUrl so the first page's onPageFinished reaches
        // PageClient and hides the image.
        this.binding.dmcaWebView.setWebViewClient(new PageClient());
        this.binding.dmcaWebView.loadUrl("https://publisher.example/dmca.html");
    }
}
