/*
 * Shows a full-screen pager of zoomable images from URLs passed in the Intent, opened at a given
 * index. Each page is a PhotoView built on demand and loaded with Glide, and a tap on any page
 * closes the screen. With more than one image, a circle indicator is linked to the pager: clicking
 * a dot moves the pager, and ViewPagerHelper makes page changes move the dot.
 */
package com.dordator.xzard.workflow.home.patient.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.dordator.base.widget.StatusBarUtils;
import com.dordator.xzard.R;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

import io.rong.imkit.picture.photoview.OnViewTapListener;
import io.rong.imkit.picture.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

public class PhotoBrowseActivity extends StyleActivity {

    private static final String EXTRA_URLS = "extra_urls";
    private static final String EXTRA_POSITION = "extra_position";

    @BindView(R.id.magic_indicator)
    MagicIndicator magic_indicator;
    @BindView(R.id.view_pager)
    ViewPager view_pager;

    private List<String> urls;
    private int position;

    /**
     * Wraps a single URL in a list and opens it at index 0.
     */
    public static Intent getIntent(Context context, String url) {
        List<String> urls = new ArrayList<>();
        urls.add(url);
        return getIntent(context, urls, 0);
    }

    public static Intent getIntent(Context context, List<String> urls, int position) {
        Intent intent = new Intent(context, PhotoBrowseActivity.class);
        // Copied into an ArrayList because the extra needs one, so callers can pass any List.
        intent.putStringArrayListExtra(EXTRA_URLS, new ArrayList<>(urls));
        intent.putExtra(EXTRA_POSITION, position);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_browse);
        super.onCreate(savedInstanceState);
        StatusBarUtils.translucentStatus(this);

        urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        view_pager.setAdapter(new SamplePagerAdapter(urls));

        // With one image, no indicator is set up and the pager stays on its only page.
        if (urls.size() == 1) return;

        CircleNavigator circleNavigator = new CircleNavigator(this);
        circleNavigator.setCircleCount(urls.size());
        circleNavigator.setCircleColor(Color.WHITE);
        circleNavigator.setCircleClickListener(index -> view_pager.setCurrentItem(index));
        magic_indicator.setNavigator(circleNavigator);

        ViewPagerHelper.bind(magic_indicator, view_pager);

        // The jump is made after binding so the indicator follows it; with four URLs and position
        // 2, the third page and third dot show.
        view_pager.setCurrentItem(position);
    }

    /**
     * Builds pages lazily from the URL list; ViewPager keeps only pages near the current one and
     * calls destroyItem for the rest.
     */
    class SamplePagerAdapter extends PagerAdapter {

        private List<String> urls;

        public SamplePagerAdapter(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            String url = urls.get(position);
            Glide.with(photoView)
                    .load(url)
                    .into(photoView);

            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            photoView.setOnViewTapListener(new OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // finish() here closes the enclosing activity, so any tap on an image leaves
                    // the browser.
                    finish();
                }
            });

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }
    }
}
