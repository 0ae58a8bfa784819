/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2.RxPermissions), written from the app's
 * calls only: request(...) gives an Observable that, once subscribed, answers true when every
 * permission is granted and false otherwise, then completes. Permissions already granted
 * (ContextCompat.checkSelfPermission) answer at once; the others are asked for through the
 * activity's permission request (its ActivityResultRegistry) and answered from the result. For a
 * fragment, its activity is used, looked up at subscription time. Subscribe on the main thread.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

public class RxPermissions {

    private static final AtomicInteger REQUEST_COUNTER = new AtomicInteger();

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                final FragmentActivity host = activity != null ? activity : fragment.requireActivity();
                if (allGranted(host, permissions)) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                final Request request = new Request();
                request.launcher = host.getActivityResultRegistry().register(
                        "rxpermissions_" + REQUEST_COUNTER.incrementAndGet(),
                        new ActivityResultContracts.RequestMultiplePermissions(),
                        new ActivityResultCallback<Map<String, Boolean>>() {
                            @Override
                            public void onActivityResult(Map<String, Boolean> result) {
                                request.finish();
                                if (emitter.isDisposed()) return;
                                emitter.onNext(allGranted(host, permissions, result));
                                emitter.onComplete();
                            }
                        });
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        request.finish();
                    }
                });
                request.launcher.launch(permissions);
            }
        });
    }

    private static boolean allGranted(FragmentActivity host, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(host, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean allGranted(FragmentActivity host, String[] permissions,
                                      Map<String, Boolean> result) {
        for (String permission : permissions) {
            Boolean answer = result.get(permission);
            boolean granted = answer != null ? answer
                    : ContextCompat.checkSelfPermission(host, permission) == PackageManager.PERMISSION_GRANTED;
            if (!granted) return false;
        }
        return true;
    }

    /** One permission request; its registration is dropped once answered or disposed. */
    private static final class Request {
        ActivityResultLauncher<String[]> launcher;
        private boolean finished;

        void finish() {
            if (finished || launcher == null) return;
            finished = true;
            launcher.unregister();
        }
    }
}
