package com.dordator.xzard.workjava.zhibo.MLVB.liveroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dordator.base.internal.Platform;
import com.dordator.xzard.data.models.CloseLiveModel;
import com.dordator.xzard.data.models.RoomInfo;
import com.dordator.xzard.data.models.SimpleResultBean;
import com.dordator.xzard.data.models.params.CreateLiveRequestInfo;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.netutils.NetBaseObserver;
import com.dordator.xzard.workjava.zhibo.MLVB.model.AnchorInfo;
import com.dordator.xzard.workjava.zhibo.MLVBCommonDef;
import com.dordator.xzard.workjava.zhibo.puller.AudienceInfo;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The live room: login, creating a room as its anchor (the app's server registers the live),
 * entering and leaving a room as its audience, and the room's messages.
 * <p>
 * The live service itself runs in this process: rooms live in a process-wide table, every
 * MLVBLiveRoom is one member (sharedInstance is the app's own), a custom message goes to every
 * other member of the room, and when the anchor leaves, the room is dissolved and the others hear
 * onRoomDestroy. Camera and stream are the TXLivePusher / TXCloudVideoView of the LiteAV
 * stand-in. Every answer and event reaches its callback or listener on the main thread.
 */
public class MLVBLiveRoom {

    private static final int ERROR_NOT_LOGIN = -1;
    private static final int ERROR_PARAMS = -2;
    private static final int ERROR_NOT_IN_ROOM = -3;
    private static final int ERROR_PUSH = -4;
    private static final int ERROR_CUSTOM_INFO = -5;
    /** This user logged in on another member: the listener hears it as an error. */
    private static final int ERROR_KICK_OUT = -7;

    private static MLVBLiveRoom sInstance;

    /** The rooms of the process, by room id. */
    private static final Map<String, Room> ROOMS = new LinkedHashMap<>();
    /** Who is logged in, by user id. */
    private static final Map<String, MLVBLiveRoom> LOGINS = new HashMap<>();

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IMLVBLiveRoomListener listener;

    private String loginUserId;
    private String selfUserId;
    private String selfName;
    private String selfAvatar;

    private Room currentRoom;
    private TXLivePusher pusher;
    private TXCloudVideoView previewView;
    private TXCloudVideoView playView;
    private Bitmap cameraMuteImage;

    private static final class Room {
        final String roomId;
        final Map<String, Object> customInfo = new HashMap<>();
        final List<MLVBLiveRoom> members = new ArrayList<>();
        RoomInfo roomInfo;
        MLVBLiveRoom anchor;

        Room(String roomId) {
            this.roomId = roomId;
        }
    }

    public static synchronized MLVBLiveRoom sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MLVBLiveRoom(context);
        }
        return sInstance;
    }

    /**
     * A further member of the rooms of this process besides the app's shared instance.
     */
    public MLVBLiveRoom(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setListener(IMLVBLiveRoomListener listener) {
        this.listener = listener;
    }

    /**
     * Logs the user in; a user logged in on another member is logged out there, and that member's
     * listener hears error -7.
     */
    public void login(String userId, String userName, String userAvatar, final IMLVBLiveRoomListener.LoginCallback callback) {
        if (TextUtils.isEmpty(userId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError(ERROR_PARAMS, "user id is empty");
                }
            });
            return;
        }
        final MLVBLiveRoom other;
        synchronized (ROOMS) {
            if (loginUserId != null && !loginUserId.equals(userId)) {
                LOGINS.remove(loginUserId);
            }
            other = LOGINS.put(userId, this);
            loginUserId = userId;
        }
        setSelfProfile(userId, userName, userAvatar);
        if (other != null && other != this) {
            other.kickOut();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess();
            }
        });
    }

    /**
     * Leaves the current room and logs out.
     */
    public void logout() {
        leaveRoom(true);
        synchronized (ROOMS) {
            if (loginUserId != null && LOGINS.get(loginUserId) == this) {
                LOGINS.remove(loginUserId);
            }
            loginUserId = null;
        }
    }

    private void kickOut() {
        synchronized (ROOMS) {
            loginUserId = null;
        }
        leaveRoom(true);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(ERROR_KICK_OUT, "账号已在其他地方登录", new Bundle());
            }
        });
    }

    /**
     * Name and avatar the other members see with this user's messages.
     */
    public void setSelfProfile(String userId, String userName, String userAvatar) {
        if (!TextUtils.isEmpty(userId)) {
            selfUserId = userId;
        }
        selfName = userName;
        selfAvatar = userAvatar;
    }

    /**
     * Starts the camera preview in the view.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        TXLivePusher livePusher = obtainPusher();
        if (livePusher.isFrontCamera() != frontCamera) {
            livePusher.switchCamera();
        }
        previewView = view;
        livePusher.startCameraPreview(view);
    }

    public void stopLocalPreview() {
        if (pusher != null) {
            pusher.stopCameraPreview(true);
        }
        previewView = null;
    }

    public void switchCamera() {
        if (pusher != null) {
            pusher.switchCamera();
        }
    }

    /**
     * The picture the audience sees while the anchor's pusher is paused.
     */
    public void setCameraMuteImage(Bitmap bitmap) {
        cameraMuteImage = bitmap;
        if (pusher != null) {
            TXLivePushConfig config = pusher.getConfig();
            config.setPauseImg(bitmap);
            pusher.setConfig(config);
        }
    }

    /**
     * The pusher of the anchor's stream; null until a preview or a room has started it.
     */
    public TXLivePusher getTXLivePusher() {
        return pusher;
    }

    private TXLivePusher obtainPusher() {
        if (pusher == null) {
            pusher = new TXLivePusher(context);
            TXLivePushConfig config = new TXLivePushConfig();
            config.setPauseImg(cameraMuteImage);
            pusher.setConfig(config);
        }
        return pusher;
    }

    /**
     * Creates a room with this user as its anchor: the live is registered with the app's server
     * (startLive), which answers the room; the room opens here under the room id of the answer (or
     * of the request) and the stream is pushed to the push URL.
     */
    public void createRoom(final CreateLiveRequestInfo info, final IMLVBLiveRoomListener.CreateRoomCallback callback) {
        if (!isLoggedIn()) {
            postError(callback, ERROR_NOT_LOGIN, "未登录直播服务");
            return;
        }
        if (info == null) {
            postError(callback, ERROR_PARAMS, "room info is empty");
            return;
        }
        DataRepository.getInstance().createLive(info)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new NetBaseObserver<RoomInfo>() {
                    @Override
                    public void onSuccess(RoomInfo roomInfo, String msg) {
                        openRoom(info, roomInfo, callback);
                    }

                    @Override
                    public void onFailure(int code, Throwable throwable, String msg) {
                        if (callback != null) callback.onError(code, msg);
                    }
                });
    }

    private void openRoom(CreateLiveRequestInfo info, RoomInfo roomInfo, IMLVBLiveRoomListener.CreateRoomCallback callback) {
        String roomId = roomInfo != null && !TextUtils.isEmpty(roomInfo.getRoomID())
                ? roomInfo.getRoomID() : info.getRoomNumber();
        if (TextUtils.isEmpty(roomId)) {
            if (callback != null) callback.onError(ERROR_PARAMS, "no room id");
            return;
        }
        String pushUrl = roomInfo != null && !TextUtils.isEmpty(roomInfo.getLivePushUrl())
                ? roomInfo.getLivePushUrl() : info.getPushUrl();
        leaveRoom(false);
        if (obtainPusher().startPusher(pushUrl) != 0) {
            if (callback != null) callback.onError(ERROR_PUSH, "推流地址无效");
            return;
        }
        final List<MLVBLiveRoom> others;
        synchronized (ROOMS) {
            Room room = ROOMS.get(roomId);
            if (room == null) {
                room = new Room(roomId);
                ROOMS.put(roomId, room);
            }
            room.roomInfo = roomInfo;
            room.anchor = this;
            room.members.add(this);
            currentRoom = room;
            others = otherMembers(room);
        }
        final AnchorInfo anchorInfo = new AnchorInfo(selfUserId, selfName, selfAvatar, pushUrl);
        for (final MLVBLiveRoom member : others) {
            member.post(new Runnable() {
                @Override
                public void run() {
                    if (member.listener != null) member.listener.onAnchorEnter(anchorInfo);
                }
            });
        }
        if (callback != null) callback.onSuccess(roomInfo);
    }

    /**
     * Enters the room as audience: the stream of the play URL shows in the view, and this user
     * receives the room's messages from now on. The room's creator gets onAudienceEnter.
     */
    public void enterRoom(String roomId, String playUrl, String roomCreatorId, TXCloudVideoView view,
                          final IMLVBLiveRoomListener.EnterRoomCallback callback) {
        if (!isLoggedIn()) {
            postError(callback, ERROR_NOT_LOGIN, "未登录直播服务");
            return;
        }
        if (TextUtils.isEmpty(roomId)) {
            postError(callback, ERROR_PARAMS, "room id is empty");
            return;
        }
        if (TextUtils.isEmpty(playUrl)) {
            postError(callback, ERROR_PARAMS, "play url is empty");
            return;
        }
        leaveRoom(false);
        final List<MLVBLiveRoom> others;
        synchronized (ROOMS) {
            Room room = ROOMS.get(roomId);
            if (room == null) {
                room = new Room(roomId);
                ROOMS.put(roomId, room);
            }
            room.members.add(this);
            currentRoom = room;
            others = otherMembers(room);
        }
        playView = view;
        if (view != null) {
            view.showFrameText("直播中");
        }
        final AudienceInfo audienceInfo = selfAudienceInfo();
        for (final MLVBLiveRoom member : others) {
            member.post(new Runnable() {
                @Override
                public void run() {
                    if (member.listener != null) member.listener.onAudienceEnter(audienceInfo);
                }
            });
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess();
            }
        });
    }

    /**
     * Leaves the current room; the anchor leaving dissolves it (the other members hear
     * onRoomDestroy). closeServer tells whether the live ends for good: the room here ends either
     * way, since its anchor is gone, and the anchor's live is then closed on the app's server
     * (closeLive), whose answer reaches the callback. Answers success also when no room was
     * entered.
     */
    public void exitRoom(boolean closeServer, final IMLVBLiveRoomListener.ExitRoomCallback callback) {
        boolean anchor;
        synchronized (ROOMS) {
            anchor = currentRoom != null && currentRoom.anchor == this;
        }
        leaveRoom(true);
        if (anchor && closeServer) {
            DataRepository.getInstance().closeLive(new CloseLiveModel())
                    .subscribeOn(Platform.getIOSchedule())
                    .observeOn(Platform.getMainSchedule())
                    .subscribe(new NetBaseObserver<SimpleResultBean>() {
                        @Override
                        public void onSuccess(SimpleResultBean result, String msg) {
                            if (callback != null) callback.onSuccess();
                        }

                        @Override
                        public void onFailure(int code, Throwable throwable, String msg) {
                            if (callback != null) callback.onError(code, msg);
                        }
                    });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess();
            }
        });
    }

    /**
     * Leaves the current room, if any; stopMedia also ends this member's stream and preview.
     */
    private void leaveRoom(boolean stopMedia) {
        final Room room;
        final List<MLVBLiveRoom> others;
        final boolean wasAnchor;
        synchronized (ROOMS) {
            room = currentRoom;
            if (room == null) {
                if (stopMedia) stopMedia();
                return;
            }
            currentRoom = null;
            room.members.remove(this);
            others = otherMembers(room);
            wasAnchor = room.anchor == this;
            if (wasAnchor || room.members.isEmpty()) {
                ROOMS.remove(room.roomId);
            }
            if (wasAnchor) {
                for (MLVBLiveRoom member : others) {
                    member.currentRoom = null;
                }
                room.members.clear();
            }
        }
        if (stopMedia) stopMedia();
        if (wasAnchor) {
            for (final MLVBLiveRoom member : others) {
                member.stopMedia();
                member.post(new Runnable() {
                    @Override
                    public void run() {
                        if (member.listener != null) member.listener.onRoomDestroy(room.roomId);
                    }
                });
            }
        } else {
            final AudienceInfo audienceInfo = selfAudienceInfo();
            for (final MLVBLiveRoom member : others) {
                member.post(new Runnable() {
                    @Override
                    public void run() {
                        if (member.listener != null) member.listener.onAudienceExit(audienceInfo);
                    }
                });
            }
        }
    }

    private void stopMedia() {
        if (pusher != null) {
            pusher.stopPusher();
        }
        if (playView != null) {
            playView.clearLastFrame(true);
            playView = null;
        }
        if (previewView != null && pusher != null) {
            pusher.stopCameraPreview(true);
            previewView = null;
        }
    }

    /**
     * Sends a custom message to the other members of the room.
     */
    public void sendRoomCustomMsg(final String cmd, final String message,
                                  final IMLVBLiveRoomListener.SendRoomCustomMsgCallback callback) {
        final List<MLVBLiveRoom> others;
        final String roomId;
        synchronized (ROOMS) {
            if (currentRoom == null) {
                others = null;
                roomId = null;
            } else {
                others = otherMembers(currentRoom);
                roomId = currentRoom.roomId;
            }
        }
        if (others == null) {
            postError(callback, ERROR_NOT_IN_ROOM, "not in a room");
            return;
        }
        final String userId = selfUserId;
        final String userName = selfName;
        final String userAvatar = selfAvatar;
        for (final MLVBLiveRoom member : others) {
            member.post(new Runnable() {
                @Override
                public void run() {
                    if (member.listener != null) {
                        member.listener.onRecvRoomCustomMsg(roomId, userId, userName, userAvatar, cmd, message);
                    }
                }
            });
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess();
            }
        });
    }

    /**
     * Changes a field the room keeps for all its members (e.g. the praise count).
     */
    public void setCustomInfo(MLVBCommonDef.CustomFieldOp op, String key, Object value,
                              final IMLVBLiveRoomListener.SetCustomInfoCallback callback) {
        if (op == null || TextUtils.isEmpty(key)) {
            postError(callback, ERROR_PARAMS, "no field");
            return;
        }
        String error = null;
        int errorCode = ERROR_CUSTOM_INFO;
        synchronized (ROOMS) {
            if (currentRoom == null) {
                error = "not in a room";
                errorCode = ERROR_NOT_IN_ROOM;
            } else if (op == MLVBCommonDef.CustomFieldOp.SET) {
                currentRoom.customInfo.put(key, value);
            } else if (!(value instanceof Number)) {
                error = "INC and DEC take a number";
            } else {
                Object old = currentRoom.customInfo.get(key);
                if (old != null && !(old instanceof Number)) {
                    error = key + " is not a number";
                } else {
                    long base = old == null ? 0 : ((Number) old).longValue();
                    long step = ((Number) value).longValue();
                    currentRoom.customInfo.put(key, op == MLVBCommonDef.CustomFieldOp.INC ? base + step : base - step);
                }
            }
        }
        if (error != null) {
            postError(callback, errorCode, error);
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess();
            }
        });
    }

    /**
     * The rooms that are live now (those with their anchor in), from index on, at most count.
     */
    public void getRoomList(int index, int count, final IMLVBLiveRoomListener.GetRoomListCallback callback) {
        final ArrayList<RoomInfo> list = new ArrayList<>();
        synchronized (ROOMS) {
            int position = 0;
            for (Room room : ROOMS.values()) {
                if (room.anchor == null || room.roomInfo == null) {
                    continue;
                }
                if (position >= index && list.size() < count) {
                    list.add(room.roomInfo);
                }
                position++;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(list);
            }
        });
    }

    private boolean isLoggedIn() {
        synchronized (ROOMS) {
            return loginUserId != null;
        }
    }

    private List<MLVBLiveRoom> otherMembers(Room room) {
        List<MLVBLiveRoom> others = new ArrayList<>(room.members);
        others.remove(this);
        return others;
    }

    private AudienceInfo selfAudienceInfo() {
        AudienceInfo info = new AudienceInfo();
        info.userID = selfUserId;
        try {
            JSONObject json = new JSONObject();
            json.put("userName", selfName == null ? "" : selfName);
            json.put("userAvatar", selfAvatar == null ? "" : selfAvatar);
            info.userInfo = json.toString();
        } catch (JSONException ignore) {
        }
        info.userName = selfName;
        info.userAvatar = selfAvatar;
        return info;
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private void postError(final Object callback, final int code, final String info) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback instanceof IMLVBLiveRoomListener.LoginCallback) {
                    ((IMLVBLiveRoomListener.LoginCallback) callback).onError(code, info);
                } else if (callback instanceof IMLVBLiveRoomListener.CreateRoomCallback) {
                    ((IMLVBLiveRoomListener.CreateRoomCallback) callback).onError(code, info);
                } else if (callback instanceof IMLVBLiveRoomListener.EnterRoomCallback) {
                    ((IMLVBLiveRoomListener.EnterRoomCallback) callback).onError(code, info);
                } else if (callback instanceof IMLVBLiveRoomListener.SendRoomCustomMsgCallback) {
                    ((IMLVBLiveRoomListener.SendRoomCustomMsgCallback) callback).onError(code, info);
                } else if (callback instanceof IMLVBLiveRoomListener.SetCustomInfoCallback) {
                    ((IMLVBLiveRoomListener.SetCustomInfoCallback) callback).onError(code, info);
                }
            }
        });
    }
}
