package com.dordator.xzard.workflow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.utils.ViewUitls;

/**
 * Shows a web page (agreements, notices, banners, articles, manuals) in a WebView, with the given
 * title in the tool bar. Opened with the intent of {@link #getIntent}; when the intent asks for it,
 * the tool bar offers sharing the page through {@link ShareDialog}.
 */
public class WebViewActivity extends StyleActivity {

    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_DESC = "extra_desc";
    private static final String EXTRA_THUMB = "extra_thumb";
    private static final String EXTRA_IS_SHARE = "extra_is_share";
    private static final String EXTRA_SHARE_URL = "extra_share_url";
    /**
     * Put by callers opening an article (JumpUtils); a share of such a page is counted for it.
     */
    private static final String EXTRA_ARTICLE_ID = "articleId";

    private WebView webView;

    /**
     * A page without sharing.
     */
    public static Intent getIntent(Context context, String title, String url) {
        return getIntent(context, title, url, null, null, false, null);
    }

    /**
     * A page that, when isShare is true, can be shared: the share carries title, desc and thumb
     * and links to shareUrl (the page's url when shareUrl is empty).
     */
    public static Intent getIntent(Context context, String title, String url, String desc,
                                   String thumb, boolean isShare, String shareUrl) {
        return getIntent(context, title, url, desc, thumb, isShare, shareUrl, true);
    }

    /**
     * As above. isPlainPage is false only for an article page (whose caller adds the article's
     * extras, see {@link #EXTRA_ARTICLE_ID}) and true for banners and live pages; this screen shows
     * both the same way, so the flag is not kept.
     */
    public static Intent getIntent(Context context, String title, String url, String desc,
                                   String thumb, boolean isShare, String shareUrl,
                                   boolean isPlainPage) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_DESC, desc);
        intent.putExtra(EXTRA_THUMB, thumb);
        intent.putExtra(EXTRA_IS_SHARE, isShare);
        intent.putExtra(EXTRA_SHARE_URL, shareUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_view);
        super.onCreate(savedInstanceState);
        translucentStatus();
        Intent intent = getIntent();
        final String title = intent.getStringExtra(EXTRA_TITLE);
        final String url = intent.getStringExtra(EXTRA_URL);
        // A null title leaves the tool bar's title empty.
        initToolBar(title == null ? "" : title);
        initShare(intent, title, url);
        webView = findViewById(R.id.web_view);
        initWebView(webView);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private void initShare(final Intent intent, final String title, final String url) {
        TextView shareView = findViewById(R.id.contact_assistants_txt);
        if (shareView == null) {
            return;
        }
        boolean isShare = intent.getBooleanExtra(EXTRA_IS_SHARE, false);
        ViewUitls.setViewVisible(shareView, isShare);
        if (!isShare) {
            return;
        }
        shareView.setText(R.string.web_view_share);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareUrl = intent.getStringExtra(EXTRA_SHARE_URL);
                if (TextUtils.isEmpty(shareUrl)) {
                    shareUrl = url;
                }
                String articleId = intent.getStringExtra(EXTRA_ARTICLE_ID);
                new ShareDialog()
                        .setTitle(title, shareUrl, intent.getStringExtra(EXTRA_DESC),
                                intent.getStringExtra(EXTRA_THUMB), articleId,
                                !TextUtils.isEmpty(articleId))
                        .show(getSupportFragmentManager(), "ShareDialog");
            }
        });
    }

    private void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Wide viewport with overview mode fits the page (or a single image) to the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        // Links open in this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Detached and destroyed so the page stops running with the screen gone.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
