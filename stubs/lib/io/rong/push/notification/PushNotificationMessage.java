/*
 * Stand-in for RongCloud push's io.rong.push.notification.PushNotificationMessage (not served by
 * any registry here). Written from the app's calls: a push notification's message type (object
 * name) and text.
 */
package io.rong.push.notification;

public class PushNotificationMessage {

    private String objectName;
    private String pushContent;
    private String targetId;
    private String pushData;

    public PushNotificationMessage() {
    }

    public PushNotificationMessage(String objectName, String pushContent, String targetId,
                                   String pushData) {
        this.objectName = objectName;
        this.pushContent = pushContent;
        this.targetId = targetId;
        this.pushData = pushData;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getPushData() {
        return pushData;
    }
}
