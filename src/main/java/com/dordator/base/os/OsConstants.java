/*
 * Shared string constants: medication field keys, certification states, auth photo types and
 * upload categories, plus a fixed US Locale and two charsets.
 */
package com.dordator.base.os;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * desc   : 全局常量类
 */

public final class OsConstants {

    public static final String usage = "usage";                 //用法
    public static final String dateUnit = "dateUnit";           //日期单位
    public static final String packageUnit = "packageUnit";     //包装规格
    public static final String useUnit = "useUnit";             //使用单位
    public static final String takingMethod = "takingMethod";   //用药方法
    public static final String frequency = "frequency";         //使用频率
    public static final String takingTime = "takingTime";       //用药时间

    public static final String APPROVED = "approved";        //认证通过
    public static final String WAITING = "waiting";          //认证待审核
    public static final String REJECTED = "rejected";        //认证未通过

    public static final String AUTH_PHOTO_TYPE_IDCARD = "idCard";                       //身份证
    public static final String AUTH_PHOTO_TYPE_HALF = "halfLength";                     //免冠照
    public static final String AUTH_PHOTO_TYPE_PHYSICIANLICENSE = "physicianLicense";   //医生职业证
    public static final String AUTH_PHOTO_TYPE_WORKPERMIT = "workPermit";               //工作证

    public static final String OSS_TYPE_AVATAR = "avatar";                             //用户头像
    public static final String OSS_TYPE_CHAT = "chat";                                 //聊天记录
    public static final String OSS_TYPE_CLINICAL = "clinical";                         //病例截图
    public static final String OSS_TYPE_IDENTIFICATION = "identification";             //身份认证审批图片


    /**
     * Locale.US gives formatting and case mapping that do not depend on the device language, e.g.
     * ASCII digits in String.format.
     */
    public static final Locale US_Locale = Locale.US;

    /**
     * Holds Charset.defaultCharset(), so its value follows the runtime's default charset, which on
     * Android is UTF-8.
     */
    public static final Charset UTF_8 = Charset.defaultCharset();
    /**
     * Every Java runtime must support US-ASCII, so this forName call does not throw.
     */
    public static final Charset US_ASCII = Charset.forName("US-ASCII");
}
