/*
 * Starts the stub server, then launches SplashActivity with a launcher intent and enters a polling
 * loop that keeps two pieces of state: the current screen and the set of dialogs already printed.
 * Each turn runs the main looper and then follows the next activity the current screen started,
 * which becomes the new current screen. It also prints each dialog that is showing for the first
 * time. Anything new resets the quiet timer, and the loop ends only after three seconds of wall
 * time with nothing new.
 */
package com.dordator.xzard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dordator.xzard.workflow.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * The host's part of the start (README "Start"), not a test: starts the backend stand-in, launches
 * SplashActivity as the launcher does, runs the main looper and prints each screen the app opens
 * (activity or dialog, with the texts it shows) until nothing new comes for three seconds, when
 * the app waits for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        // TestServer.get() sets the API base URL property on its first call, so it must run before
        // SplashActivity makes the app's API clients.
        System.out.println("backend stand-in at " + TestServer.get().baseUrl());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = show(Robolectric.buildActivity(SplashActivity.class, launch).setup().get());
        Set<Dialog> seen = new HashSet<>();
        // quietSince is reset whenever a screen or dialog appears, so a busy start keeps the loop
        // going past three seconds.
        for (long quietSince = System.currentTimeMillis(); System.currentTimeMillis() - quietSince < 3000; ) {
            // idleFor advances the looper clock 100 ms and runs delayed tasks due by then; the
            // sleep lets the app's background threads progress in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            // Only intents started by the current screen are followed, and each is consumed once
            // read.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                // Throws if the started component is not an Activity subclass.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = show(Robolectric.buildActivity(type, next).setup().get());
                quietSince = System.currentTimeMillis();
            }
            // getShownDialogs lists every dialog shown so far; isShowing skips dismissed ones, and
            // seen.add makes each print only once.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && seen.add(dialog)) {
                    print("dialog " + nameOf(screen, dialog), dialog.getWindow().getDecorView());
                    quietSince = System.currentTimeMillis();
                }
            }
        }
        System.out.println("waiting for the user on " + screen.getClass().getSimpleName());
    }

    private static Activity show(Activity activity) {
        print("screen " + activity.getClass().getName(), activity.getWindow().getDecorView());
        return activity;
    }

    /** The DialogFragment that shows the dialog, else the dialog's own class. */
    private static String nameOf(Activity screen, Dialog dialog) {
        // Only a FragmentActivity has a support fragment manager to search; otherwise the dialog's
        // class name is used.
        if (screen instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() == dialog) {
                    return f.getClass().getName();
                }
            }
        }
        return dialog.getClass().getName();
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and newlines become spaces so each text prints on one line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
