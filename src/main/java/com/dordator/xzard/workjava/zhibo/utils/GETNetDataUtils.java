/*
 * Records a browse for an item id and type by sending the repository request on the IO scheduler
 * and observing on the main scheduler, and it ignores the outcome.
 */
package com.dordator.xzard.workjava.zhibo.utils;

import com.dordator.base.internal.Platform;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;

public class GETNetDataUtils {
    public static void addBrowse(String id, String type) {
        DataRepository.getInstance().addBrowse(id, type)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<Void>() {
                    @Override
                    public void onSuccess(Void aVoid, String msg) {

                    }

                    @Override
                    public void onFailure(int code, Throwable throwable, String msg) {

                    }
                });
    }

}
