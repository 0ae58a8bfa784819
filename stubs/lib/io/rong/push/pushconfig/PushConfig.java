/*
 * Stand-in for RongCloud push's io.rong.push.pushconfig.PushConfig (not served by any registry
 * here). Written from the app's calls: which vendor push channels are on, with their app keys. The
 * stand-in keeps the settings; it contacts no push service.
 */
package io.rong.push.pushconfig;

import io.rong.push.PushType;

import java.util.EnumSet;
import java.util.Set;

public class PushConfig {

    private final boolean fcmEnabled;
    private final Set<PushType> enabled;
    private final String miAppId;
    private final String miAppKey;
    private final String oppoAppKey;
    private final String oppoAppSecret;

    private PushConfig(Builder builder) {
        fcmEnabled = builder.fcm;
        enabled = EnumSet.noneOf(PushType.class);
        enabled.addAll(builder.enabled);
        miAppId = builder.miAppId;
        miAppKey = builder.miAppKey;
        oppoAppKey = builder.oppoAppKey;
        oppoAppSecret = builder.oppoAppSecret;
    }

    public boolean isFcmEnabled() {
        return fcmEnabled;
    }

    public boolean isEnabled(PushType type) {
        return enabled.contains(type);
    }

    public String getMiAppId() {
        return miAppId;
    }

    public String getMiAppKey() {
        return miAppKey;
    }

    public String getOppoAppKey() {
        return oppoAppKey;
    }

    public String getOppoAppSecret() {
        return oppoAppSecret;
    }

    public static class Builder {
        private boolean fcm;
        private final Set<PushType> enabled = EnumSet.noneOf(PushType.class);
        private String miAppId;
        private String miAppKey;
        private String oppoAppKey;
        private String oppoAppSecret;

        public Builder enableFCM(boolean enable) {
            fcm = enable;
            return this;
        }

        public Builder enableHWPush(boolean enable) {
            set(PushType.HUAWEI, enable);
            return this;
        }

        public Builder enableMiPush(String appId, String appKey) {
            miAppId = appId;
            miAppKey = appKey;
            set(PushType.XIAOMI, appId != null && appKey != null);
            return this;
        }

        public Builder enableVivoPush(boolean enable) {
            set(PushType.VIVO, enable);
            return this;
        }

        public Builder enableOppoPush(String appKey, String appSecret) {
            oppoAppKey = appKey;
            oppoAppSecret = appSecret;
            set(PushType.OPPO, appKey != null && appSecret != null);
            return this;
        }

        private void set(PushType type, boolean on) {
            if (on) {
                enabled.add(type);
            } else {
                enabled.remove(type);
            }
        }

        public PushConfig build() {
            return new PushConfig(this);
        }
    }
}
