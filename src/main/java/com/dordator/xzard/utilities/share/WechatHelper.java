/*
 * Shares web pages and mini-program cards to WeChat and opens mini programs, all through one
 * lazily created IWXAPI held by a process-wide singleton. Both share methods do the thumbnail work
 * (loading, decoding and JPEG re-encoding until the bytes fit in 32768) on Platform's IO
 * scheduler. They then build the SDK message and send it on the main scheduler. Any exception in
 * that chain, such as a network or decoding error, reaches an error consumer that only prints the
 * stack trace, so no share is sent. getApi registers the API on first use, so callers need not
 * call register first.
 */
package com.dordator.xzard.utilities.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.workjava.utils.ResUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class WechatHelper {
    /**
     * Eagerly built singleton; with the private constructor, getInstance is the only access, so
     * every caller shares one api field.
     */
    private static WechatHelper wechatHelper = new WechatHelper();
    private WechatHelper(){}
    public static WechatHelper getInstance(){
        return wechatHelper;
    }

    /**
     * Null until the first register call; after that the same instance serves every request.
     */
    private IWXAPI api;

    /**
     * The same id both creates the API object and registers the app with WeChat.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String TAG = "WechatHelper";

    /**
     * Creates and registers only when no API exists yet, so later calls, even with another
     * Context, keep the first one; the true argument asks the SDK to check the app signature.
     */
    public void register(Context mContext){
        if (api == null){
            api = WXAPIFactory.createWXAPI(mContext, APP_ID,true);
            api.registerApp(APP_ID);
        }

    }
    /**
     * Returns the cached API, registering with the given context on first use.
     */
    public IWXAPI getApi(Context context){
        if (api != null)return api;
        register(context);
        return api;
    }



    /**
     * Shares with the fixed transaction "normal"; see the seven-argument overload.
     */
    public void reqUrl(Context currentContext, String url, String title, String describe, String imgPath, boolean isTimelineCb) {
        reqUrl(currentContext,url,title,describe,imgPath,isTimelineCb, "normal");
    }

    /**
     * 分享网页
     * @param currentContext 当前的context
     * @param url 网址
     * @param title 标题
     * @param describe 描述
     * @param imgPath 图片
     * @param isTimelineCb true发送到朋友圈，false分享给好友
     */
    public void reqUrl(final Context currentContext, String url, String title, String describe, String imgPath, final boolean isTimelineCb, String type) {
        // just emits imgPath once; the map runs on the IO scheduler because it may download over
        // the network, and the subscriber moves to the main scheduler before sending.
        Observable.just(imgPath)
                .map(
                        //读取缩略图bitmap
                        //压缩图片大小
                        new Function<String, byte[]>() {
                            @Override
                            public byte[] apply(String path) throws Exception {
                                Bitmap thumbBmp;
                                // A null or empty path skips the download and uses the logo; a URL
                                // whose content decodes to nothing also falls back below.
                                if (TextUtils.isEmpty(path)){
                                    thumbBmp = getDefaultBitmap();
                                }else{
                                    // The finally closes the stream even if decoding throws; an
                                    // IOException from openStream ends the chain in the error
                                    // consumer.
                                    URL url = new URL(path);
                                    InputStream in = url.openStream();
                                    try {
                                        thumbBmp = BitmapFactory.decodeStream(in);
                                    } finally {
                                        in.close();
                                    }
                                }
                                if (thumbBmp == null){
                                    thumbBmp = getDefaultBitmap();
                                }
                                // Scaling to 150 by 150 before encoding keeps the JPEG small; the
                                // original aspect ratio is not kept.
                                Bitmap compressedBitmap = Bitmap.createScaledBitmap(thumbBmp, 150, 150, true);
                                //必须压缩至32K以下
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                int compressionQuality = 100;
                                compressedBitmap.compress(Bitmap.CompressFormat.JPEG, compressionQuality, baos);
                                byte[] compressedBytes = baos.toByteArray();
                                Log.i(TAG, "origin,compressedBytes:: " + compressedBytes.length);
                                // Each pass re-encodes the scaled bitmap at ten points lower
                                // quality. If quality 100 gives 40000 bytes, it tries 90, then 80,
                                // and stops at the first result of at most 32768 bytes (32 ×
                                // 1024).
                                while (compressedBytes.length > 32768){
                                    //重置
                                    baos.reset();
                                    compressionQuality = compressionQuality - 10;
                                    compressedBitmap.compress(Bitmap.CompressFormat.JPEG, compressionQuality, baos);
                                    compressedBytes = baos.toByteArray();
                                    Log.i(TAG, "while,compressedBytes:: " + compressedBytes.length);
                                }
                                baos.close();
                                return compressedBytes;
                            }
                        }
                )
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(
                        new Consumer<byte[]>() {
                            @Override
                            public void accept(byte[] compressedBytes) throws Exception {
                                // type goes straight into the request as its transaction, not
                                // through buildTransaction, so every call of the short overload
                                // sends "normal".
                                sharePageMessage(currentContext, url, title, describe, imgPath, isTimelineCb, type, compressedBytes);
                            }
                        }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                e.printStackTrace();
                            }
                        }
                );

    }

    /**
     * Runs on the main scheduler; wraps the url in a webpage object and attaches the compressed
     * bytes as the thumbnail.
     */
    private void sharePageMessage(Context currentContext,String url,String title,
                                  String describe,
                                  String imgPath,
                                  boolean isTimelineCb,
                                  String transaction,
                                  byte[] compressedBytes){
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = describe;
        msg.thumbData = compressedBytes;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.message = msg;
        // true targets the timeline scene, false the chat session scene.
        req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        getApi(currentContext).sendReq(req);
    }

    /**
     * Returns null when the logo resource is not a BitmapDrawable, for example a vector drawable.
     */
    private Bitmap getDefaultBitmap(){
        Drawable drawable = ResUtils.getDrawable(R.mipmap.logo);
        Bitmap bitmap = (drawable instanceof BitmapDrawable)
                ? ((BitmapDrawable)drawable).getBitmap() : null;
        return bitmap;
    }

    /**
     * Appends the current millisecond count to type, so "miniProgram" gives "miniProgram" followed
     * by digits, and a null type gives the digits alone; two calls in the same millisecond produce
     * the same value.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 分享小程序页面
     */
    public void shareXiaoChengXuPage(final Context currentContext, final String title, final String describe, final String path, final int resourceId){
        // Unlike reqUrl, the thumbnail comes from a drawable resource and is encoded at full size
        // without scaling.
        Observable.just(resourceId)
                .map(new Function<Integer, byte[]>() {
                    @Override
                    public byte[] apply(Integer resId) throws Exception {
                        // Uses the captured resourceId; resId carries the same value.
                        // decodeResource returns null for resources it cannot decode as bitmaps,
                        // which triggers the logo fallback.
                        Bitmap mThumb = BitmapFactory.decodeResource(currentContext.getResources(),resourceId);
                        if (mThumb == null){
                            mThumb = getDefaultBitmap();
                        }

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Starts at 90 rather than the 100 used in reqUrl.
                        int compressionQuality = 90;
                        mThumb.compress(Bitmap.CompressFormat.JPEG, compressionQuality, baos);
                        byte[] compressedBytes = baos.toByteArray();
                        Log.i(TAG, "origin,compressedBytes:: " + compressedBytes.length);
                        // The quality check bounds the loop: 80, 70, … 0 is at most nine retries,
                        // and at 0 the bytes are returned even if still over 32768.
                        while (compressedBytes.length > 32768 && compressionQuality > 0){
                            //重置
                            baos.reset();
                            compressionQuality = compressionQuality - 10;
                            mThumb.compress(Bitmap.CompressFormat.JPEG, compressionQuality, baos);
                            compressedBytes = baos.toByteArray();
                            Log.i(TAG, "while,compressionQuality:: " + compressionQuality);
                            Log.i(TAG, "while,compressedBytes:: " + compressedBytes.length);
                        }
                        baos.close();
                        return compressedBytes;
                    }
                })
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] compressedBytes) throws Exception {
                        // Runs on the main scheduler; userName and path name the mini program and
                        // its page.
                        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                        miniProgramObj.webpageUrl = "https://www.app.example/";
                        miniProgramObj.miniprogramType = 0;
                        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
                        miniProgramObj.path = path;// 小程序地址
                        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                        msg.title = title;
                        msg.description = describe;

                        msg.thumbData = compressedBytes;

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // A timestamped transaction, unlike the fixed ones used by reqUrl.
                        req.transaction = buildTransaction("miniProgram");
                        req.message = msg;
                        // Always the chat session scene; this method has no timeline option.
                        req.scene = SendMessageToWX.Req.WXSceneSession ;//0 好友 ;1 朋友圈;2收藏
                        getApi(currentContext).sendReq(req);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        e.printStackTrace();
                    }
                });

    }
    /**
     * 跳转到小程序
     */
    public void jumpXiaoChengXu(Context currentContext, String path){
        // Runs on the calling thread with no thumbnail work, reusing the shared API or registering
        // it on first use.
        IWXAPI api = getApi(currentContext);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";

        req.path = path;//拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = 0;//可选打开	开发版，体验版和正式版
        api.sendReq(req);
    }

}
