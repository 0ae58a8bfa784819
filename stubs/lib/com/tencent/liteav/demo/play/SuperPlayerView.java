/*
 * Stand-in for the SuperPlayer demo module's player view (com.tencent.liteav.demo.play.SuperPlayerView).
 * The module plays through LiteAV's native player; this view plays the model's URL with the
 * platform's android.media.MediaPlayer on a SurfaceView instead, with a plain control bar: title,
 * play/pause, elapsed/total time, full-screen button and a back arrow.
 *
 * Play states (getPlayState) and modes (getPlayMode) keep the module's numbers, which the app's
 * screens test: state 1 playing, 2 paused, 3 loading, 4 ended; mode 1 window, 2 full screen,
 * 3 float window. The callback hears onStartPlaying when playback starts, onPausePlaying and
 * onResumePlaying on the pause button, onStopPlaying when the video plays to its end,
 * onProgress(seconds played, total seconds) every second while playing, onStartFullScreenPlay /
 * onStopFullScreenPlay on mode changes, onClickSmallReturnBtn on the back arrow in window mode and
 * onStartFloatWindowPlay when the float window is asked for and enabled in SuperPlayerGlobalConfig
 * (the float window itself is not drawn: the view only takes mode 3 until requestPlayMode(1)).
 * onPause()/onResume() pause and resume the picture for the host's lifecycle without changing the
 * play state, as the module does. A URL the player can't open leaves state 4 and shows a message.
 */
package com.tencent.liteav.demo.play;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public class SuperPlayerView extends FrameLayout {

    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;
    private static final int STATE_LOADING = 3;
    private static final int STATE_END = 4;

    private static final int MODE_WINDOW = 1;
    private static final int MODE_FULLSCREEN = 2;
    private static final int MODE_FLOAT = 3;

    private static final long PROGRESS_INTERVAL_MS = 1000;

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();

        void onStartPlaying();

        void onPausePlaying();

        void onResumePlaying();

        void onStopPlaying();

        void onProgress(long current, long duration);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SurfaceView surfaceView;
    private final TextView titleView;
    private final TextView messageView;
    private final TextView playButton;
    private final TextView timeView;
    private final TextView fullScreenButton;

    private OnSuperPlayerViewCallback callback;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private SuperPlayerModel model;
    private int playState = STATE_END;
    private int playMode = MODE_WINDOW;
    /** Paused by onPause() of the host, not by the user. */
    private boolean lifecyclePaused;
    private int windowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || playState != STATE_PLAYING) {
                return;
            }
            long current = mediaPlayer.getCurrentPosition() / 1000L;
            long duration = Math.max(0, mediaPlayer.getDuration()) / 1000L;
            timeView.setText(formatTime(current) + " / " + formatTime(duration));
            if (callback != null) {
                callback.onProgress(current, duration);
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public SuperPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);

        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });

        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView backButton = newBarText(context, "‹");
        backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playMode == MODE_FULLSCREEN) {
                    onBackPress(MODE_FULLSCREEN);
                } else if (callback != null) {
                    callback.onClickSmallReturnBtn();
                }
            }
        });
        topBar.addView(backButton);
        titleView = newBarText(context, "");
        titleView.setSingleLine(true);
        topBar.addView(titleView);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        messageView = newBarText(context, "");
        messageView.setVisibility(View.GONE);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        playButton = newBarText(context, "▶");
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        bottomBar.addView(playButton);
        timeView = newBarText(context, formatTime(0) + " / " + formatTime(0));
        bottomBar.addView(timeView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        fullScreenButton = newBarText(context, "⛶");
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPlayMode(playMode == MODE_FULLSCREEN ? MODE_WINDOW : MODE_FULLSCREEN);
            }
        });
        bottomBar.addView(fullScreenButton);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static TextView newBarText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.callback = callback;
    }

    /** Whether the full-screen button shows in window mode. */
    public void setShowWidowFullScreenIcon(boolean show) {
        fullScreenButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public int getPlayState() {
        return playState;
    }

    public int getPlayMode() {
        return playMode;
    }

    /** Plays the model's URL from the start, replacing what played before. */
    public void playWithModel(SuperPlayerModel model) {
        this.model = model;
        releasePlayer();
        titleView.setText(model == null ? "" : model.title);
        showMessage(null);
        if (model == null || TextUtils.isEmpty(model.url)) {
            showMessage("无播放地址");
            return;
        }
        setPlayState(STATE_LOADING);
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                if (!lifecyclePaused) {
                    mp.start();
                }
                setPlayState(STATE_PLAYING);
                handler.removeCallbacks(progressTick);
                handler.post(progressTick);
                if (callback != null) {
                    callback.onStartPlaying();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                handler.removeCallbacks(progressTick);
                setPlayState(STATE_END);
                if (callback != null) {
                    callback.onStopPlaying();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    failed();
                }
                return true;
            }
        });
        try {
            player.setDataSource(model.url);
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.prepareAsync();
        } catch (Exception e) {
            failed();
        }
    }

    private void failed() {
        handler.removeCallbacks(progressTick);
        releasePlayer();
        setPlayState(STATE_END);
        showMessage("视频播放失败");
    }

    private void togglePlay() {
        if (mediaPlayer == null) {
            if (model != null && playState == STATE_END) {
                playWithModel(model);
            }
            return;
        }
        if (playState == STATE_PLAYING) {
            mediaPlayer.pause();
            handler.removeCallbacks(progressTick);
            setPlayState(STATE_PAUSE);
            if (callback != null) {
                callback.onPausePlaying();
            }
        } else if (playState == STATE_PAUSE) {
            mediaPlayer.start();
            setPlayState(STATE_PLAYING);
            handler.removeCallbacks(progressTick);
            handler.post(progressTick);
            if (callback != null) {
                callback.onResumePlaying();
            }
        } else if (playState == STATE_END) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
            setPlayState(STATE_PLAYING);
            handler.removeCallbacks(progressTick);
            handler.post(progressTick);
            if (callback != null) {
                callback.onStartPlaying();
            }
        }
    }

    /** Host paused: the picture stops, the play state stays. */
    public void onPause() {
        lifecyclePaused = true;
        if (mediaPlayer != null && playState == STATE_PLAYING) {
            mediaPlayer.pause();
            handler.removeCallbacks(progressTick);
        }
    }

    /** Host resumed: a video in play state 1 goes on. */
    public void onResume() {
        lifecyclePaused = false;
        if (mediaPlayer != null && playState == STATE_PLAYING && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            handler.removeCallbacks(progressTick);
            handler.post(progressTick);
        }
    }

    /** Back key in the given mode: full screen returns to the window. */
    public void onBackPress(int playMode) {
        if (playMode == MODE_FULLSCREEN) {
            requestPlayMode(MODE_WINDOW);
        }
    }

    public void requestPlayMode(int requestPlayMode) {
        if (requestPlayMode == playMode) {
            return;
        }
        if (requestPlayMode == MODE_FULLSCREEN) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null) {
                windowHeight = params.height;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                setLayoutParams(params);
            }
            Activity activity = findActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            playMode = MODE_FULLSCREEN;
            fullScreenButton.setVisibility(View.VISIBLE);
            if (callback != null) {
                callback.onStartFullScreenPlay();
            }
        } else if (requestPlayMode == MODE_WINDOW) {
            int oldMode = playMode;
            playMode = MODE_WINDOW;
            if (oldMode == MODE_FULLSCREEN) {
                ViewGroup.LayoutParams params = getLayoutParams();
                if (params != null) {
                    params.height = windowHeight;
                    setLayoutParams(params);
                }
                Activity activity = findActivity();
                if (activity != null) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (callback != null) {
                    callback.onStopFullScreenPlay();
                }
            }
        } else if (requestPlayMode == MODE_FLOAT) {
            // This stub only checks enableFloatWindow. The module's player also checks that the
            // app may draw over other apps. Without that permission it asks for it (or shows a
            // message) and stays in its current mode, whereas this stub switches to mode 3 at
            // once.
            if (!SuperPlayerGlobalConfig.getInstance().enableFloatWindow) {
                return;
            }
            playMode = MODE_FLOAT;
            if (callback != null) {
                callback.onStartFloatWindowPlay();
            }
        }
    }

    /** Stops the progress reports and callbacks of this view. */
    public void release() {
        handler.removeCallbacks(progressTick);
    }

    /** Stops playback and frees the player; the view can play again with playWithModel. */
    public void resetPlayer() {
        handler.removeCallbacks(progressTick);
        releasePlayer();
        setPlayState(STATE_END);
    }

    private void releasePlayer() {
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignore) {
            }
            player.release();
        }
    }

    private void setPlayState(int state) {
        playState = state;
        playButton.setText(state == STATE_PLAYING ? "❚❚" : "▶");
        if (state == STATE_LOADING) {
            showMessage("加载中…");
        } else if (state == STATE_PLAYING) {
            showMessage(null);
        }
    }

    private void showMessage(CharSequence text) {
        messageView.setText(text);
        messageView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static String formatTime(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
