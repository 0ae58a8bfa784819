/*
 * Hosts a single WebView page whose URL and layout choice travel in the fragment arguments.
 * getInstance stores them; onCreateView reads them back, inflates either the custom or the default
 * layout and configures the WebView; onViewCreated then loads the URL into it. onDestroyView
 * empties, detaches and destroys the WebView before the base class tears the view down.
 */
package com.dordator.xzard.workjava.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.wrapper.StyleFragment;

public class WebViewFragment extends StyleFragment {

    private static final String TAG = "WebViewPage";
    private final static String EXTRA_URL = "extra_url";
    private static final String IS_LOAD_CUSTOM = "isLoadCustomView";
    private String url;
    private WebView web_view;
    private boolean isLoadCustomView;

    /**
     * Uses the default layout.
     */
    public static WebViewFragment getInstance(String url) {
        return getInstance(url, false);
    }

    public static WebViewFragment getInstance(String url, boolean isLoadCustomView) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_URL, url);
        bundle.putBoolean(IS_LOAD_CUSTOM, isLoadCustomView);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Without arguments the flag stays false and url stays null, so the default layout is
        // inflated.
        if (getArguments() != null) {
            isLoadCustomView = getArguments().getBoolean(IS_LOAD_CUSTOM);
            url = getArguments().getString(EXTRA_URL);
        }
        if (isLoadCustomView) {
            view = inflater.inflate(R.layout.custom_wetview_layout, container, false);
        } else {
            view = inflater.inflate(R.layout.webview_fragment_layout, container, false);
        }
        // initView must run here, before onViewCreated, because that callback loads the URL into
        // the WebView that initView assigns.
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        web_view.loadUrl(url);
    }

    private void initView(View view) {
        // Both layouts need a view with id web_view for this lookup and the cast to succeed.
        web_view = (WebView) view.findViewById(R.id.web_view);
        WebSettings mWebSettings = web_view.getSettings();
        //支持javascript
        mWebSettings.setJavaScriptEnabled(true);
        // 自适应屏幕
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        // 设置可以支持缩放
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);
        //设置缓存
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置可以访问文件
        mWebSettings.setAllowFileAccess(true);
        //支持通过JS自动打开窗口
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持自动加载图片
        mWebSettings.setLoadsImagesAutomatically(true);
        //设置编码格式
        mWebSettings.setDefaultTextEncodingName("utf-8");
        // DOM storage and the database API are enabled for pages that rely on web storage.
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        web_view.setWebViewClient(new WebViewClient());
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (web_view != null) {
            // Blank content replaces the current page, history is cleared, and then the view is
            // detached from its parent before destroy, which expects a WebView already removed
            // from the view hierarchy.
            web_view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            web_view.clearHistory();
            ((ViewGroup) web_view.getParent()).removeView(web_view);
            web_view.destroy();
            // Nulled so that a second pass through onDestroyView skips this block.
            web_view = null;
        }
        super.onDestroyView();
    }
}
