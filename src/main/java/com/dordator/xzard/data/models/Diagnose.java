package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dordator.xzard.utilities.sidebar.BaseSideBar;
import com.dordator.xzard.utilities.sidebar.CharacterParser;

/**
 * A clinical diagnosis: its name and code. It is a sidebar bean so diagnosis lists can be sorted
 * with PinyinComparator and grouped by initial letter.
 */
public class Diagnose extends BaseSideBar implements Parcelable {
    private String code;
    private String name;

    public Diagnose() {
    }

    /**
     * Read order must match writeToParcel: code, then name.
     */
    protected Diagnose(Parcel in) {
        code = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Diagnose> CREATOR = new Creator<Diagnose>() {
        @Override
        public Diagnose createFromParcel(Parcel in) {
            return new Diagnose(in);
        }

        @Override
        public Diagnose[] newArray(int size) {
            return new Diagnose[size];
        }
    };

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Same rule as ConsumerEntity: the upper-case first pinyin letter of name, or "#" when it is
     * not an ASCII letter or name gives no pinyin. Worked out once and cached.
     */
    @Override
    public String getSortLetters() {
        if (!TextUtils.isEmpty(sortLetters)) {
            return sortLetters;
        }
        String pinyin = CharacterParser.getInstance().getSelling(name);
        if (TextUtils.isEmpty(pinyin)) {
            setSortLetters("#");
            return sortLetters;
        }
        String sortLetter = pinyin.substring(0, 1).toUpperCase();
        if (sortLetter.matches("[A-Z]")) {
            setSortLetters(sortLetter);
        } else {
            setSortLetters("#");
        }
        return sortLetters;
    }
}
