package com.welridor.smart.lock.screen.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.welridor.smart.lock.screen.ads.AdBannerLoader;
import com.welridor.smart.lock.screen.ads.AdDisplayGate;
import com.welridor.smart.lock.screen.binding.DmcaBinding;

/**
 * Shows a web page in a WebView with a loading image that is hidden once the page finishes.
 */
public final class DmcaActivity extends AppCompatActivity implements View.OnClickListener {
    private DmcaBinding binding;

    /**
     * Link loading keeps the default WebViewClient behavior; only onPageFinished adds work.
     */
    public final class PageClient extends WebViewClient {
        public PageClient() {
        }

        @Override // android.webkit.WebViewClient
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override // android.webkit.WebViewClient
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ImageView imageView = DmcaActivity.this.binding.downloadingAnimation;
            // Runs after every finished page, including pages opened from links.
            imageView.setVisibility(View.GONE);
        }

        @Override // android.webkit.WebViewClient
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    private final void bindListeners() {
        DmcaBinding dmcaBinding = this.binding;
        dmcaBinding.backButton.setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        DmcaBinding dmcaBinding = this.binding;
        if (v == dmcaBinding.backButton) {
            onBackPressed();
        }
    }

    @Override // androidx.appcompat.app.AppCompatActivity, androidx.fragment.app.FragmentActivity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DmcaBinding inflate = DmcaBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        setContentView(inflate.getRoot());
        bindListeners();
        if (new AdDisplayGate(this).shouldShow()) {
            DmcaBinding dmcaBinding = this.binding;
            FrameLayout frameLayout = dmcaBinding.bannerAds;
            AdBannerLoader.loadBanner(this, frameLayout);
        }
        DmcaBinding dmcaBinding2 = this.binding;
        ImageView imageView = dmcaBinding2.downloadingAnimation;
        // The image stays shown until the first onPageFinished.
        imageView.setVisibility(View.VISIBLE);
        DmcaBinding dmcaBinding3 = this.binding;
        WebView webView = dmcaBinding3.dmcaWebView;
        WebSettings settings = webView.getSettings();
        // The page runs with JavaScript enabled and can be zoomed with the built-in controls.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        DmcaBinding dmcaBinding4 = this.binding;
        // The client has to be set before loadUrl, or the first page's finish would not hide the
        // loading image.
        dmcaBinding4.dmcaWebView.setWebViewClient(new PageClient());
        DmcaBinding dmcaBinding5 = this.binding;
        dmcaBinding5.dmcaWebView.loadUrl("https://publisher.example/dmca.html");
    }
}
