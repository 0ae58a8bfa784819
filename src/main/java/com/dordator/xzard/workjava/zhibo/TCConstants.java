package com.dordator.xzard.workjava.zhibo;

import android.Manifest;

/**
 * Constants of the live screens.
 */
public class TCConstants {

    /**
     * Permissions asked for before a live room opens: the room may turn into a link-mic with the
     * anchor, which needs the camera and the microphone.
     */
    public static final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };
}
