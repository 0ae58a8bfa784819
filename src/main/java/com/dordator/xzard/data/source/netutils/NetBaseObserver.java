/*
 * Adapts an RxJava stream of Response<T> wrappers into two callbacks for subclasses. onNext sends
 * status 0 or 200 to onSuccess with the payload and message. Any other status, a null response or
 * a stream error goes through dealErrorNetRequest, which shows a toast unless isShowToast is
 * overridden to return false and then calls onFailure.
 */
package com.dordator.xzard.data.source.netutils;

import android.util.Log;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 网络请求的基础Observer，统一处理成功与失败回调
 */
public abstract class NetBaseObserver<T> implements Observer<Response<T>> {
    /**
     * Status handed to onFailure when onNext receives a null wrapper, while onError uses
     * ERROR_NET_CODE, so subclasses can tell the two cases apart.
     */
    private static final int EMPTY_RESPONSE = 2000;
    private static final int ERROR_NET_CODE = 20001;
    private static String TAG = "NetBaseObserver";

    @Override
    public void onSubscribe(Disposable d) {
        Log.i(TAG, "onSubscribe: ");
    }

    @Override
    public void onNext(Response<T> tResponse) {
        Log.i(TAG, "onNext::");
        if (tResponse == null) {
            dealErrorNetRequest(EMPTY_RESPONSE, new Exception("tResponse is null"), "net response is null");
            return;
        }
        // Only 0 and 200 count as success; any other value, such as 201, is treated as a business
        // failure and its message becomes the toast text.
        if (tResponse.getStatus() == 0 || tResponse.getStatus() == 200) {//http
            onSuccess(tResponse.getData(), tResponse.getMessage());
        } else {//业务异常
            dealErrorNetRequest(tResponse.getStatus(), new Exception("sate is not zero"), "" + tResponse.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "Throwable: ");
        if (e == null) {
            dealErrorNetRequest(ERROR_NET_CODE, new Exception("e is null"), "net request error:: ");
            return;
        }
        dealErrorNetRequest(ERROR_NET_CODE, e, "net request error:: " + e.getMessage());
    }

    @Override
    public void onComplete() {
        Log.e(TAG, "onComplete: ");
    }

    private void dealErrorNetRequest(int status, Throwable exception, String msg) {
        if (isShowToast()) {
            ToastUtils.showCustomToast(msg, Apphelper.isTCM());
        }
        onFailure(status, exception, msg);
    }

    public abstract void onSuccess(T model, String tip);


    public abstract void onFailure(int status, Throwable exception, String msg);

    /**
     * 是否显示提示
     *
     * @return true
     */
    public boolean isShowToast() {
        return true;
    }
}
