/*
 * Image view that shows a heart tinted with a chosen color. It draws a border bitmap and then a
 * heart bitmap centred over it through a SRC_ATOP color filter. The decoded bitmaps, the paint and
 * the canvas are static and shared by all instances. Each instance keeps the resource ids it
 * wants, and createHeart decodes again when the shared ids differ. setColor and
 * setColorAndDrawables build a new output bitmap on every call; setDrawable shows a given drawable
 * without building one.
 */
package com.dordator.xzard.workjava.zhibo.like;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dordator.xzard.R;

public class TCHeartView extends AppCompatImageView {

    /**
     * Decoded bitmaps are static and shared by every instance. They are decoded when null or
     * when the requested resource id differs from the one they were decoded from.
     */
    private static Bitmap sHeart;
    private static Bitmap sHeartBorder;
    private static int sHeartResId;
    private static int sHeartBorderResId;

    /**
     * Bitmap filtering and anti-aliasing smooth the drawn edges; the color filter is set and
     * cleared inside each createHeart call.
     */
    private static final Paint  sPaint  = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private static final Canvas sCanvas = new Canvas();

    public TCHeartView(Context context) {
        super(context);
    }

    public TCHeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TCHeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawable(BitmapDrawable drawable) {
        setImageDrawable(drawable);
    }

    public void setColor(int color) {
        Bitmap heart = createHeart(color);
        BitmapDrawable heartDrawable = new BitmapDrawable(getResources(), heart);
        setImageDrawable(heartDrawable);
    }

    /**
     * Per-instance choices; createHeart compares them with the static ids to decide whether to
     * decode.
     */
    private int mHeartResId = R.drawable.heart0;
    private int mHeartBorderResId = R.drawable.heart1;

    public void setColorAndDrawables(int color,int heart,int heartBorder){
        // Dropping the shared bitmap when the id changes makes the next createHeart decode from
        // the new resource.
        if (heart!= mHeartResId){
            sHeart = null;
        }
        if (heartBorder!= mHeartBorderResId){
            sHeartBorder = null;
        }
        mHeartResId = heart;
        mHeartBorderResId = heartBorder;
        setColor(color);
    }

    public Bitmap createHeart(int color) {
        if (null == sHeart || sHeartResId != mHeartResId) {
            sHeart = BitmapFactory.decodeResource(getResources(), mHeartResId);
            sHeartResId = mHeartResId;
        }

        if (null == sHeartBorder || sHeartBorderResId != mHeartBorderResId) {
            sHeartBorder = BitmapFactory.decodeResource(getResources(), mHeartBorderResId);
            sHeartBorderResId = mHeartBorderResId;
        }

        Bitmap heart = sHeart;
        Bitmap heartBorder = sHeartBorder;

        // The output takes the border's size, so the border sets the size of the final drawable.
        Bitmap outBitmap = createBitmapSafely(heartBorder.getWidth(),
                heartBorder.getHeight());
        // Returns null when createBitmapSafely could not allocate the bitmap.
        if (null == outBitmap) {
            return null;
        }

        Canvas canvas = sCanvas;
        Paint paint = sPaint;
        canvas.setBitmap(outBitmap);

        canvas.drawBitmap(heartBorder, 0, 0, paint);
        // SRC_ATOP keeps the heart's alpha shape but fills its visible pixels with the color, so
        // transparent areas stay transparent.
        paint.setColorFilter(new PorterDuffColorFilter(color,
                PorterDuff.Mode.SRC_ATOP));
        // Centres the heart on the border: a 60x60 border and a 40x40 heart give an offset of (60
        // - 40) / 2 = 10 on each axis.
        canvas.drawBitmap(heart, (heartBorder.getWidth() - heart.getWidth()) / 2.0F, (heartBorder.getHeight() - heart.getHeight()) / 2.0F, paint);
        // Clearing the filter and then the canvas target leaves the shared objects ready for the
        // next call and stops the canvas holding on to the returned bitmap.
        paint.setColorFilter(null);
        canvas.setBitmap(null);

        return outBitmap;
    }

    private static Bitmap createBitmapSafely(int width, int height) {
        try {
            return Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }
}
