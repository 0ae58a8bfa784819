package com.dordator.xzard.workjava.zhibo.adapter;

import com.dordator.xzard.data.models.RoomInfo;

/**
 * Texts the live lists share.
 */
final class LiveItemTexts {

    private LiveItemTexts() {
    }

    /** Live type 2 is broadcast from a computer, anything else from the phone. */
    static String liveType(RoomInfo item) {
        return item.getLiveType() == 2 ? "电脑直播" : "手机直播";
    }

    /**
     * Time left before a booked live, from its timeToBroadcast seconds: the room opens half an
     * hour before the start.
     */
    static String countdown(RoomInfo item) {
        int seconds = item.getTimeToBroadcast();
        if (seconds <= 0) {
            return "已到开播时间";
        }
        if (seconds <= 1800) {
            return "即将开播，可进入直播间";
        }
        int days = seconds / 86400;
        int hours = seconds % 86400 / 3600;
        int minutes = seconds % 3600 / 60;
        StringBuilder builder = new StringBuilder("距开播");
        if (days > 0) builder.append(days).append("天");
        if (days > 0 || hours > 0) builder.append(hours).append("小时");
        builder.append(minutes).append("分钟");
        return builder.toString();
    }
}
