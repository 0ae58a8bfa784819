package com.dordator.xzard.utilities.view.video;

import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

/**
 * 视频播放内核，交给 JzvdStd.setUp(url, title, screen, JZMediaIjk.class) 使用。
 * It plays through the system MediaPlayer on a thread of its own ("JZMediaIjk"): every call from
 * the player view is posted to that thread, and every player event is posted back to the main
 * thread before it reaches the view.
 */
public class JZMediaIjk extends JZMediaInterface implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener {

    private static final String TAG = "JZMediaIjk";

    private volatile MediaPlayer mediaPlayer;

    public JZMediaIjk(Jzvd jzvd) {
        super(jzvd);
    }

    /**
     * Opens the view's current url (with its headers) and prepares it in the background; the
     * view hears onPrepared when it can start. Called once the video surface exists.
     */
    @Override
    public void prepare() {
        // A player still open is closed first; the surface is kept for the new one.
        releasePlayer();
        mMediaHandlerThread = new HandlerThread(TAG);
        mMediaHandlerThread.start();
        mMediaHandler = new Handler(mMediaHandlerThread.getLooper());
        handler = new Handler(Looper.getMainLooper());
        mMediaHandler.post(new Runnable() {
            @Override
            public void run() {
                openPlayer();
            }
        });
    }

    private void openPlayer() {
        JZDataSource dataSource = jzvd.jzDataSource;
        try {
            MediaPlayer player = new MediaPlayer();
            mediaPlayer = player;
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build());
            player.setLooping(dataSource.looping);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setOnSeekCompleteListener(this);
            player.setOnErrorListener(this);
            player.setOnInfoListener(this);
            player.setOnVideoSizeChangedListener(this);
            player.setScreenOnWhilePlaying(true);
            Map<String, String> headers = dataSource.headerMap == null
                    ? new HashMap<String, String>() : dataSource.headerMap;
            player.setDataSource(jzvd.getContext(), Uri.parse(String.valueOf(dataSource.getCurrentUrl())), headers);
            player.prepareAsync();
            if (SAVED_SURFACE != null) {
                player.setSurface(new Surface(SAVED_SURFACE));
            }
        } catch (Exception e) {
            Log.e(TAG, "prepare", e);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    jzvd.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                }
            });
        }
    }

    @Override
    public void start() {
        postToPlayer(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            }
        });
    }

    @Override
    public void pause() {
        postToPlayer(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
            }
        });
    }

    @Override
    public boolean isPlaying() {
        MediaPlayer player = mediaPlayer;
        return player != null && player.isPlaying();
    }

    @Override
    public void seekTo(final long time) {
        postToPlayer(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo((int) time);
                }
            }
        });
    }

    /**
     * Frees the player and its thread; the saved surface is dropped too, so the next prepare
     * waits for a new one.
     */
    @Override
    public void release() {
        if (mediaPlayer != null) {
            SAVED_SURFACE = null;
        }
        releasePlayer();
    }

    private void releasePlayer() {
        final MediaPlayer player = mediaPlayer;
        final HandlerThread thread = mMediaHandlerThread;
        if (mMediaHandler == null || thread == null || player == null) {
            return;
        }
        mediaPlayer = null;
        mMediaHandler.post(new Runnable() {
            @Override
            public void run() {
                player.setSurface(null);
                player.release();
                thread.quit();
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        MediaPlayer player = mediaPlayer;
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        MediaPlayer player = mediaPlayer;
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public void setVolume(final float leftVolume, final float rightVolume) {
        postToPlayer(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(leftVolume, rightVolume);
                }
            }
        });
    }

    @Override
    public void setSpeed(float speed) {
        MediaPlayer player = mediaPlayer;
        if (player == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        PlaybackParams params = player.getPlaybackParams();
        params.setSpeed(speed);
        player.setPlaybackParams(params);
    }

    @Override
    public void setSurface(Surface surface) {
        MediaPlayer player = mediaPlayer;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    private void postToPlayer(Runnable runnable) {
        if (mMediaHandler != null) {
            mMediaHandler.post(runnable);
        }
    }

    private void postToView(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        postToView(new Runnable() {
            @Override
            public void run() {
                jzvd.onPrepared();
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        postToView(new Runnable() {
            @Override
            public void run() {
                jzvd.onCompletion();
            }
        });
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, final int percent) {
        postToView(new Runnable() {
            @Override
            public void run() {
                jzvd.setBufferProgress(percent);
            }
        });
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        postToView(new Runnable() {
            @Override
            public void run() {
                jzvd.onSeekComplete();
            }
        });
    }

    @Override
    public boolean onError(MediaPlayer mp, final int what, final int extra) {
        postToView(new Runnable() {
            @Override
            public void run() {
                jzvd.onError(what, extra);
            }
        });
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, final int what, final int extra) {
        postToView(new Runnable() {
            @Override
            public void run() {
                jzvd.onInfo(what, extra);
            }
        });
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, final int width, final int height) {
        postToView(new Runnable() {
            @Override
            public void run() {
                jzvd.onVideoSizeChanged(width, height);
            }
        });
    }

    /**
     * The first surface starts the player; a later one (the view was moved, e.g. to full screen)
     * is given the surface already in use, so playback goes on without a new prepare.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The texture is kept for the next view the video moves to.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
