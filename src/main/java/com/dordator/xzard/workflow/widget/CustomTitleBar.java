/*
 * Compound title bar that inflates its own layout into this RelativeLayout and caches the back
 * icon, title, right icon and right text views. At construction it fills them from XML attributes.
 * After that, callers change the title, visibility, icons, text and click listeners through the
 * public setters, each of which works only on the cached views.
 */
package com.dordator.xzard.workflow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordator.xzard.R;

/*
 title 自定义标题栏
 用xml绘制
 setTitle
 setLeftIconOnClickListener
*/
public class CustomTitleBar extends RelativeLayout {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvRight;
    private TextView tvRight;

    /**
     * Only the two-argument constructor exists, so the bar can be created from layout XML but not
     * from a Context alone.
     */
    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }
    private void initView(Context context, AttributeSet attrs){
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's children directly, so the
        // findViewById calls below find them. init must run after these lookups because it writes
        // to the cached fields.
        inflater.inflate(R.layout.layout_custom_title, this);
        mIvBack = ((ImageView) findViewById(R.id.back_iv));
        mTvTitle = (TextView) findViewById(R.id.title);
        mIvRight = (ImageView) findViewById(R.id.right_iv);
        tvRight = (TextView) findViewById(R.id.right_tv);
        init(context,attrs);
    }
    public void init(Context context, AttributeSet attrs){
        // Attributes are read by index: 3 is the title, 0 the back icon with
        // R.mipmap.icon_back_black as default, 1 the right icon defaulting to 0, and 4 the
        // right-icon mode. The array is recycled before the views are touched, so every value is
        // copied out first.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar);
        String title = a.getString(3);
        final int backIcon = a.getResourceId(0,R.mipmap.icon_back_black);
        final int rightIcon = a.getResourceId(1,0);
        // 10 hides the right icon, 11 shows it
        int rightPader = a.getInt(4,10);
        a.recycle();

        mTvTitle.setText(title);
        mIvBack.setImageResource(backIcon);
        mIvRight.setImageResource(rightIcon);
        // Any mode other than 10 or 11 leaves the right icon's visibility as inflated.
        if(rightPader == 10){
            mIvRight.setVisibility(GONE);
        }else if(rightPader == 11){
            mIvRight.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String title){
        mTvTitle.setText(title);
    }

    public void setLeftIconOnClickListener(OnClickListener listener){
        mIvBack.setOnClickListener(listener);
    }

    /**
     * INVISIBLE keeps the view's space in the layout, unlike the GONE that init uses for the right
     * icon.
     */
    public void hideLeft(){
        mIvBack.setVisibility(INVISIBLE);
    }

    public void hideRight(){
        mIvRight.setVisibility(INVISIBLE);
    }

    /**
     * Makes the right icon visible whatever mode the XML set.
     */
    public void setRightIconOnClickListener(OnClickListener listener,int icon){
        mIvRight.setVisibility(VISIBLE);
        mIvRight.setOnClickListener(listener);
        mIvRight.setImageResource(icon);
    }

    public void setRightTextOnClickListener(OnClickListener listener,int color,String text){
        tvRight.setVisibility(VISIBLE);
        tvRight.setTextColor(color);
        tvRight.setOnClickListener(listener);
        tvRight.setText(text);
    }

    public void setRightText(String text){
        tvRight.setVisibility(VISIBLE);
        tvRight.setText(text);
    }
}
