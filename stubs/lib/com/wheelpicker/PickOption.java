/*
 * Stand-in for com.wheelpicker's PickOption, written from the app's calls only: the look of a
 * picker dialog's title bar (left = cancel, middle = title, right = confirm) and which date wheels
 * it shows, made through the builder from getPickDefaultOptionBuilder.
 */
package com.wheelpicker;

import android.content.Context;
import android.graphics.Color;

public class PickOption {

    /** Bits of setDateWitchVisible: which wheels show. */
    static final int YEAR = 2;
    static final int MONTH = 4;
    static final int DAY = 8;

    int leftTitleColor = 0xFF999999;
    int rightTitleColor = 0xFF333333;
    int middleTitleColor = 0xFF333333;
    int titleBackground = Color.WHITE;
    String leftTitleText = "取消";
    String rightTitleText = "确定";
    String middleTitleText = "";
    int dateWitchVisible = YEAR | MONTH | DAY;

    private PickOption() {
    }

    public static Builder getPickDefaultOptionBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private final PickOption option = new PickOption();

        Builder() {
        }

        public Builder setLeftTitleColor(int color) {
            option.leftTitleColor = color;
            return this;
        }

        public Builder setRightTitleColor(int color) {
            option.rightTitleColor = color;
            return this;
        }

        public Builder setMiddleTitleColor(int color) {
            option.middleTitleColor = color;
            return this;
        }

        public Builder setTitleBackground(int color) {
            option.titleBackground = color;
            return this;
        }

        public Builder setLeftTitleText(String text) {
            option.leftTitleText = text;
            return this;
        }

        public Builder setRightTitleText(String text) {
            option.rightTitleText = text;
            return this;
        }

        public Builder setMiddleTitleText(String text) {
            option.middleTitleText = text;
            return this;
        }

        /**
         * Which date wheels show, as bits: 2 year, 4 month, 8 day (14 shows all three). A value
         * with none of these bits shows all three.
         */
        public Builder setDateWitchVisible(int which) {
            option.dateWitchVisible = which;
            return this;
        }

        public PickOption build() {
            return option;
        }
    }
}
