package com.dordator.xzard.workjava.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 过滤表情：输入或粘贴的文字中的 emoji 被去掉，其余文字照常输入。
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder builder = null;
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(source, i);
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                if (builder == null) {
                    builder = new StringBuilder(end - start);
                    builder.append(source, start, i);
                }
            } else if (builder != null) {
                builder.appendCodePoint(codePoint);
            }
            i += count;
        }
        // null keeps the input as typed.
        if (builder == null) {
            return null;
        }
        return builder.toString();
    }

    /**
     * Emoji and the characters that join or style them: the supplementary pictographs (U+1F000 to
     * U+1FAFF, flags included), the misc symbols and dingbats (U+2600 to U+27BF), the symbols and
     * arrows block (U+2B00 to U+2BFF, with the star and circle emoji), the variation selector
     * U+FE0F, the zero width joiner and the keycap mark U+20E3.
     */
    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0xFE0F
                || codePoint == 0x200D
                || codePoint == 0x20E3;
    }
}
