/*
 * A category node for video listings that can nest, since childList holds more nodes of the same
 * type. Gson fills childList from the JSON key "child". The whole tree can pass through an Android
 * Parcel: writeToParcel and the Parcel constructor handle one node and recurse into its children.
 * isSelected travels with the node in the parcel, so a selection made in one screen survives the
 * handoff.
 */
package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollegeVideoTypeBean implements Parcelable {
    private String name;//父类型名称
    private String bulkCategoryId;//分类id
    private boolean isSelected;//自定义是否选中
    private String superId;//父级id
    private int showNum;//显示数量
    private int type;//只是作区分使用的,选中一级目录和二级目录,目前没有其他作用
    private int sort;//排序
    @SerializedName("child")
    private List<CollegeVideoTypeBean> childList;//子列表

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one side must
     * be added at the same position on the other, or every later value is read from the wrong
     * slot. createTypedArrayList uses this class's own CREATOR, so each child and grandchild is
     * rebuilt by this same constructor.
     */
    protected CollegeVideoTypeBean(Parcel in) {
        name = in.readString();
        bulkCategoryId = in.readString();
        isSelected = in.readByte() != 0;
        superId = in.readString();
        showNum = in.readInt();
        type = in.readInt();
        sort = in.readInt();
        childList = in.createTypedArrayList(CREATOR);
    }

    /**
     * The framework calls this to rebuild instances, and the constructor passes it to
     * createTypedArrayList to rebuild childList.
     */
    public static final Creator<CollegeVideoTypeBean> CREATOR = new Creator<CollegeVideoTypeBean>() {
        @Override
        public CollegeVideoTypeBean createFromParcel(Parcel in) {
            return new CollegeVideoTypeBean(in);
        }

        @Override
        public CollegeVideoTypeBean[] newArray(int size) {
            return new CollegeVideoTypeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(bulkCategoryId);
        // The boolean is stored as one byte, 1 or 0, and the constructor reads any non-zero byte
        // back as true.
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(superId);
        dest.writeInt(showNum);
        dest.writeInt(type);
        dest.writeInt(sort);
        // Children are written last, each in full with its own children, matching the final read
        // in the constructor.
        dest.writeTypedList(childList);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBulkCategoryId() {
        return bulkCategoryId;
    }

    public void setBulkCategoryId(String bulkCategoryId) {
        this.bulkCategoryId = bulkCategoryId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getSuperId() {
        return superId;
    }

    public void setSuperId(String superId) {
        this.superId = superId;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<CollegeVideoTypeBean> getChildList() {
        return childList;
    }

    public void setChildList(List<CollegeVideoTypeBean> childList) {
        this.childList = childList;
    }
}
