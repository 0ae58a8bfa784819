package com.dordator.xzard.workjava.zhibo.videolist;

import android.content.Context;

import com.dordator.xzard.data.models.RoomInfo;
import com.dordator.xzard.workjava.zhibo.MLVB.liveroom.IMLVBLiveRoomListener;
import com.dordator.xzard.workjava.zhibo.MLVB.liveroom.MLVBLiveRoom;

import java.util.ArrayList;

/**
 * Pages of the rooms that are live now, from the live room.
 */
public class TCVideoListMgr {

    private static final int PAGE_SIZE = 10;
    private static final TCVideoListMgr INSTANCE = new TCVideoListMgr();

    public interface Listener {
        /**
         * errCode 0 with the page's rooms; isFinished when no page follows.
         */
        void onVideoList(int errCode, ArrayList<RoomInfo> videoInfos, boolean isFinished);
    }

    public static TCVideoListMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches page (1-based) of the live rooms.
     */
    public void fetchLiveList(Context context, int page, final Listener listener) {
        int index = Math.max(0, page - 1) * PAGE_SIZE;
        MLVBLiveRoom.sharedInstance(context).getRoomList(index, PAGE_SIZE, new IMLVBLiveRoomListener.GetRoomListCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                if (listener != null) listener.onVideoList(errCode, null, false);
            }

            @Override
            public void onSuccess(ArrayList<RoomInfo> roomInfoList) {
                if (listener != null) listener.onVideoList(0, roomInfoList, roomInfoList.size() < PAGE_SIZE);
            }
        });
    }
}
