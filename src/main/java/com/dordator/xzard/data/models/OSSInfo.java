/*
 * Holds upload credentials and bucket settings parsed by Gson, read through getters only. The
 * token part carries the key id, key secret, security token and expiration, and the bucket part
 * carries region, name and cdn.
 */
package com.dordator.xzard.data.models;

import com.google.gson.annotations.SerializedName;

public final class OSSInfo {
    @SerializedName("token")
    Token token;

    @SerializedName("bucket")
    Bucket bucket;

    public Token getToken() {
        return token;
    }

    public Bucket getBucket() {
        return bucket;
    }

    /**
     * Token strings exposed through getters only. Each keeps the raw value as parsed.
     */
    public class Token {
        /**
         * Each key matches the capitalised name exactly. Gson matching is case-sensitive, so a
         * lowercase key such as accessKeyId would leave the field null.
         */
        @SerializedName("SecurityToken")
        String SecurityToken;
        /**
         * Kept as the raw string; nothing here parses it or compares it with the current time.
         */
        @SerializedName("Expiration")
        String Expiration;
        @SerializedName("AccessKeyId")
        String AccessKeyId;
        @SerializedName("AccessKeySecret")
        String AccessKeySecret;

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public String getExpiration() {
            return Expiration;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }
    }

    /**
     * Bucket settings: region, name and cdn, each mapped from the same-named key.
     */
    public class Bucket {
        @SerializedName("region")
        String region;

        @SerializedName("name")
        String name;

        @SerializedName("cdn")
        String cdn;

        public String getRegion() {
            return region;
        }

        public String getName() {
            return name;
        }

        public String getCdn() {
            return cdn;
        }
    }
}
