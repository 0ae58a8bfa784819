/*
 * Loads each banner image by handing its path, of whatever type Glide accepts, to Glide, which
 * fills the given ImageView.
 */
package com.dordator.xzard.workflow.home.service;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class BannerImageAdapter extends ImageLoader {
    @Override
    public void displayImage(final Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
