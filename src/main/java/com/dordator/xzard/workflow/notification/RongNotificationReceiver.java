/*
 * Receives push notifications from the Rong push library. Arrivals are logged with their object
 * name and content. Both the arrival and click handlers return false, leaving the library's
 * default handling in place.
 */
package com.dordator.xzard.workflow.notification;

import android.content.Context;
import android.util.Log;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongNotificationReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(final Context context,final PushType pushType, final PushNotificationMessage pushNotificationMessage) {
        Log.e("notification", pushNotificationMessage.getObjectName()+"   content:"+pushNotificationMessage.getPushContent());
        return false;
    }

    @Override
    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
        // Only delegates to the base class.
        super.onThirdPartyPushState(pushType, action, resultCode);
    }

    //点击通知
    @Override
    public boolean onNotificationMessageClicked(final Context context,final PushType pushType, final PushNotificationMessage pushNotificationMessage) {
        return false;
    }
}
