/*
 * Base screen that places each subclass layout inside a shared frame with a title bar, binds
 * views, styles the system bars and drops repeat launches of the same target within 500 ms.
 * onCreate runs a fixed order: doOnCreateBefore, the platform create, setContentViewBefore, the
 * base layout, the subclass layout inserted into its container, view binding, bar styling,
 * initPresenter and initView. The activity is registered on the default EventBus while started and
 * unregistered in onStop. Every title bar helper delegates to the bound mCustomTitleBar, so it
 * only works after onCreate has bound it.
 */
package com.dordator.xzard.workflow.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.EventBusModel;
import com.dordator.xzard.workflow.widget.CustomTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：基础activity
 */
public abstract class MyBaseActivity extends AppCompatActivity {
    /**
     * Assigned to this activity in onCreate and null before then.
     */
    public Context mContext;
    @BindView(R.id.title_bar)
    CustomTitleBar mCustomTitleBar;

    /**
     * Uptime in milliseconds of the last launch attempt; it is paired with mActivityJumpTag below
     * and read in checkDoubleClick.
     */
    private long mClickTime;
    private String mActivityJumpTag;
    public ImmersionBar mImmersionBar;
    private Unbinder mUnbinder;

    @Override
    public void onStart() {
        super.onStart();
        // The check keeps a single registration when onStart runs again after onStop or while
        // still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 添加布局之前的一些操作，如屏幕设置横竖屏，全屏等
     */
    protected void setContentViewBefore() {

    }

    /**
     * 初始化presenter方法
     */
    public abstract void initPresenter();

    /**
     * 返回主布局
     */
    public abstract int getLayoutId();

    /**
     * 初始化View的代码写在initView()方法中。
     */
    public abstract void initView();

    /**
     *  在oncreate之前的一些操作
     */
    protected void doOnCreateBefore(){}
    /**
     * 初始化一些东西
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so subclasses can apply settings that must come before the
        // platform create step.
        doOnCreateBefore();
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentViewBefore();
        setContentView(R.layout.activity_base);
        // The subclass layout must be in the container before ButterKnife.bind, so that ids from
        // both layouts can be bound.
        initDefaultView(getLayoutId());
        // Binding has to come before initView and the listener below, because mCustomTitleBar
        // stays null until this call.
        mUnbinder = ButterKnife.bind(this);
        doBeforeSetContentView();
        initImmersionBar();
        initPresenter();
        initView();
        // The default left icon action is back navigation; setOnClickLeftListener can replace it
        // later.
        mCustomTitleBar.setLeftIconOnClickListener(view -> {
            onBackPressed();
        });
    }

    public void setRightIconOnClickListener(View.OnClickListener listener, int drawableValue) {
        mCustomTitleBar.setRightIconOnClickListener(listener, drawableValue);
    }

    public void setRightTextOnClickListener(View.OnClickListener listener, int color, String right) {
        mCustomTitleBar.setRightTextOnClickListener(listener, color, right);
    }

    public void setRightText ( String text ) {
        mCustomTitleBar.setRightText(text);
    }

    /**
     * @param string 标题
     */
    public void showCustomTitle ( String string ) {
        mCustomTitleBar.setTitle(string);
        mCustomTitleBar.setVisibility(View.VISIBLE);
    }

    public void setOnClickLeftListener(View.OnClickListener listener) {
        mCustomTitleBar.setLeftIconOnClickListener(listener);
    }

    private void doBeforeSetContentView() {
    }

    public void initImmersionBar() {
        // The builder is kept so that setStatusBarColor can reset it and apply a new setup.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)  //设置导航栏颜色
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .keyboardEnable(true)
                .init();
    }

    /**
     * 设置statusBar颜色
     * @param color
     */
    public void setStatusBarColor ( int color ) {
        // reset drops the earlier configuration, so the whole chain is applied again here, this
        // time with the given status bar colour and fitsSystemWindows. Call this only after
        // onCreate, since mImmersionBar is created in initImmersionBar.
        mImmersionBar.reset();
        mImmersionBar.statusBarColor(color).fitsSystemWindows(true).statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.white).keyboardEnable(true).autoNavigationBarDarkModeEnable(true, 0.2f).init();
    }

    /**
     * 设置白色statusBar
     */
    public void setWhiteStatusBar () {
        setStatusBarColor(R.color.white);
    }

    private void initDefaultView(int layoutId) {
        // base_container_layout comes from activity_base. The content is inflated with no parent
        // and added at index 0, which puts it first among the container's children.
        FrameLayout mContainerLayout = findViewById(R.id.base_container_layout);
        View mContentView = LayoutInflater.from(this).inflate(layoutId, null);
        mContainerLayout.addView(mContentView, 0);
    }


    /**
     * 启动前检查是否为重复点击，重复点击时不启动
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode,
                                       Bundle options) {
        // Activity.startActivity also goes through this method, so plain launches are checked too.
        // A rejected launch is dropped without any callback.
        if (checkDoubleClick(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * 500毫秒内重复启动同一目标时返回false
     */
    protected boolean checkDoubleClick(Intent intent) {
        // Example: two launches of the same class 300 ms apart. The first stores the tag and time
        // and returns true. The second finds an equal tag with mClickTime at or after now minus
        // 500, so it returns false. The time is updated even on a rejected attempt, so taps every
        // 300 ms keep being rejected. An intent with no component and no action is never throttled
        // and leaves the state unchanged.
        String tag = "";
        if (intent.getComponent() != null) {
            tag = intent.getComponent().getClassName();
        } else {
            if (intent.getAction() == null) {
                return true;
            } else {
                tag = intent.getAction();
            }
        }
        boolean tap = true;
        if (tag.equals(mActivityJumpTag)) {
            if (mClickTime >= SystemClock.uptimeMillis() - 500) {
                tap = false;
            }
        }
        mActivityJumpTag = tag;
        mClickTime = SystemClock.uptimeMillis();
        return tap;
    }

    /**
     * 启动新的activity
     *
     * @param cls
     */

    public void startActivity(Class<?> cls) {
        // A null bundle means the intent carries no extras.
        startActivity(cls, null);
    }

    /**
     * 带bundle的启动跳转
     *
     * @param cls 跳转Activity的字节码文件
     * @param b   数据
     */
    public void startActivity(Class<?> cls, Bundle b) {
        Intent i = new Intent();
        i.setClass(MyBaseActivity.this, cls);
        if (null != b) i.putExtras(b);
        startActivity(i);
    }

    /**
     * 带bundle的启动跳转
     *
     * @param cls 跳转Activity的字节码文件
     * @param b   数据
     */
    public void startActivityClearTop(Class<?> cls, Bundle b) {
        Intent i = new Intent(this, cls);
            if (null != b) i.putExtras(b);
        // If the target is already in the task, the activities above it are finished instead of a
        // new copy being stacked.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Gives every registered instance a subscriber method, which EventBus requires of objects
     * passed to register. The base version only reads the tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusModel messageEvent) {
        messageEvent.getTag();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This undoes the registration made in onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is null when onCreate failed before reaching ButterKnife.bind.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
