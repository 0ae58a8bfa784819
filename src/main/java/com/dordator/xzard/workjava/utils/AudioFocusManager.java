/*
 * Holds audio focus on behalf of one listener at a time. requestTheAudioFocus stores the listener
 * and asks for lasting media focus. On Android O and later it uses an AudioFocusRequest; on older
 * versions it uses the stream-based call. The system then reports focus changes to
 * onAudioFocusChange. releaseTheAudioFocus gives up focus through the same API the request used
 * and clears the listener.
 */
package com.dordator.xzard.workjava.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.dordator.base.internal.Platform;

/**
 * Audio focus of a playing screen: requestTheAudioFocus takes the focus for media playback and
 * tells the listener to pause when another app takes it and to start again when it comes back;
 * releaseTheAudioFocus gives it up.
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    public interface AudioListener {
        void start();

        void pause();
    }

    /**
     * Can be null if the system service is unavailable; every use checks it first.
     */
    private final AudioManager audioManager;
    private AudioListener audioListener;
    /**
     * Built once and reused, so abandonAudioFocusRequest receives the same object that was used to
     * request focus.
     */
    private AudioFocusRequest focusRequest;

    public AudioFocusManager() {
        audioManager = (AudioManager) Platform.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Returns AudioManager.AUDIOFOCUS_REQUEST_GRANTED when the focus was given.
     */
    public int requestTheAudioFocus(AudioListener listener) {
        // Stored even when the request fails, so focus changes can still reach the listener later.
        this.audioListener = listener;
        if (audioManager == null) {
            return AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (focusRequest == null) {
                focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                                .build())
                        .setOnAudioFocusChangeListener(this)
                        .build();
            }
            return audioManager.requestAudioFocus(focusRequest);
        }
        // Before O, focus is requested for the music stream, with this object as the change
        // listener.
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void releaseTheAudioFocus() {
        if (audioManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // If focus was never requested on O or later, there is nothing to abandon.
                if (focusRequest != null) {
                    audioManager.abandonAudioFocusRequest(focusRequest);
                }
            } else {
                audioManager.abandonAudioFocus(this);
            }
        }
        // Cleared so a focus change that arrives after release does nothing.
        audioListener = null;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (audioListener == null) {
            return;
        }
        // Every kind of loss, including the one that only asks to duck, pauses playback instead of
        // lowering the volume; other change values are ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            audioListener.start();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            audioListener.pause();
        }
    }
}
