/*
 * A patient record filled by Gson from server JSON, where the avatar may arrive under "headImg" or
 * "avatar". It serves a list adapter through MultiItemEntity and an alphabetical side index
 * through BaseSideBar's sortLetters. getSortLetters works out the index letter from the pinyin of
 * name and caches it. The record and its nested MsgBean can be passed through a Parcel. Equality
 * and hashing go by id alone, so two instances with the same id count as one in sets and lookups.
 */
package com.dordator.xzard.data.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.dordator.xzard.utilities.sidebar.BaseSideBar;
import com.dordator.xzard.utilities.sidebar.CharacterParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者用户实体类
 */
public class ConsumerEntity extends BaseSideBar implements Parcelable, MultiItemEntity {

	public double price;
	@SerializedName(value = "headImg", alternate = {"avatar"})
	String avatar;

	@SerializedName("name")
	String name;
	@SerializedName("id")
	String id;
	@SerializedName("age")
	int age;
	@SerializedName("sex")
	String sex;


	@SerializedName("remark")
	String remark;

	public String phone;

	public boolean ischecked;

	public String read; // 未读消息

	public MsgBean msg;

	public String healthIndex; //健康指数
	public int per; //信息完整度（百分比）

	private int rpCount; //处方数
	private int serviceCount; //会话数
	private String hcpId;

	private String createTime; //绑定建立时间

	private String wechatUser; //是否从公众号进入 1:是 0:否

	private String consumerId; //关系id

	private String relation; //关系

	private String height; //身高
	private String weight; //体重
	private String blood; //血型

	private String unhealthDesc; //自述
	private String allergiesDesc; //过敏史
	private String medicalHistoryDesc; //既往史

	/**
	 * The getter turns a null value here into an empty list, so JSON without this field still
	 * reads safely.
	 */
	private List<String> healthFiles; //		健康档案图片	多个
	private int healthFileCount; //健康档案数量	数字

	public ConsumerEntity() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isIschecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}

	public MsgBean getMsg() {
		return msg;
	}

	public void setMsg(MsgBean msg) {
		this.msg = msg;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRead() {
		return read;
	}

	public void setRead(String read) {
		this.read = read;
	}

	public int getRpCount() {
		return rpCount;
	}

	public void setRpCount(int rpCount) {
		this.rpCount = rpCount;
	}

	public int getServiceCount() {
		return serviceCount;
	}

	public void setServiceCount(int serviceCount) {
		this.serviceCount = serviceCount;
	}

	public String getHcpId() {
		return hcpId;
	}

	public void setHcpId(String hcpId) {
		this.hcpId = hcpId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getWechatUser() {
		return wechatUser;
	}

	public void setWechatUser(String wechatUser) {
		this.wechatUser = wechatUser;
	}

	public String getConsumerId() {
		return consumerId;
	}

	public void setConsumerId(String consumerId) {
		this.consumerId = consumerId;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getBlood() {
		return blood;
	}

	public void setBlood(String blood) {
		this.blood = blood;
	}

	public String getUnhealthDesc() {
		return unhealthDesc;
	}

	public void setUnhealthDesc(String unhealthDesc) {
		this.unhealthDesc = unhealthDesc;
	}

	public String getAllergiesDesc() {
		return allergiesDesc;
	}

	public void setAllergiesDesc(String allergiesDesc) {
		this.allergiesDesc = allergiesDesc;
	}

	public String getMedicalHistoryDesc() {
		return medicalHistoryDesc;
	}

	public void setMedicalHistoryDesc(String medicalHistoryDesc) {
		this.medicalHistoryDesc = medicalHistoryDesc;
	}

	/**
	 * Returns a fresh empty ArrayList when the field is null, so callers can iterate without a
	 * null check. Items added to that fresh list are not stored back, so use setHealthFiles to
	 * change the contents.
	 */
	public List<String> getHealthFiles() {
		return healthFiles == null ? new ArrayList<String>() : healthFiles;
	}

	public void setHealthFiles(List<String> healthFiles) {
		this.healthFiles = healthFiles;
	}

	public int getHealthFileCount() {
		return healthFileCount;
	}

	public void setHealthFileCount(int healthFileCount) {
		this.healthFileCount = healthFileCount;
	}

	/**
	 * Returns the cached letter once sortLetters is non-empty. Otherwise it converts name to
	 * pinyin, takes the first character in upper case and keeps it only if it is A to Z; anything
	 * else becomes "#". The result is stored through setSortLetters, so a later setName does not
	 * change the letter. Example: pinyin "zhangsan" gives "Z", while pinyin starting "3" gives
	 * "#".
	 */
	@Override
	public String getSortLetters() {
		if (!TextUtils.isEmpty(sortLetters)) {
			return sortLetters;
		}
		String pinyin = CharacterParser.getInstance().getSelling(name);
		// An empty or null pinyin result gets "#" here, before any substring call could fail on an
		// empty string.
		if (TextUtils.isEmpty(pinyin)) {
			setSortLetters("#");
			return sortLetters;
		}
		String sortLetter = pinyin.substring(0, 1).toUpperCase();
		if (sortLetter.matches("[A-Z]")) {// 正则表达式，判断首字母是否是英文字母
			setSortLetters(sortLetter.toUpperCase());
		} else {
			setSortLetters("#");
		}
		return sortLetters;
	}

	/**
	 * Writes msg first, then the other fields in a fixed order that the Parcel constructor must
	 * mirror exactly. sortLetters is not part of the parcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable records the class name before MsgBean's own fields and also accepts a
		// null msg. The reading side needs MsgBean's class loader to resolve that name.
		dest.writeParcelable(this.msg, flags);
		dest.writeDouble(this.price);
		dest.writeString(this.name);
		dest.writeInt(this.age);
		dest.writeString(this.sex);
		dest.writeString(this.avatar);
		dest.writeString(this.id);
		dest.writeString(this.remark);
		dest.writeString(this.phone);
		dest.writeString(this.read);
		dest.writeByte(this.ischecked ? (byte) 1 : (byte) 0);
		dest.writeInt(this.rpCount);
		dest.writeInt(this.serviceCount);
		dest.writeString(this.hcpId);
		dest.writeString(this.createTime);
		dest.writeString(this.wechatUser);
		dest.writeString(this.consumerId);
		dest.writeString(this.relation);
		dest.writeString(this.height);
		dest.writeString(this.weight);
		dest.writeString(this.blood);
		dest.writeString(this.unhealthDesc);
		dest.writeString(this.allergiesDesc);
		dest.writeString(this.medicalHistoryDesc);
		// The string list and the count that follows are read back in the same order at the end of
		// the constructor.
		dest.writeStringList(this.healthFiles);
		dest.writeInt(this.healthFileCount);
	}

	protected ConsumerEntity(Parcel in) {
		this.msg = in.readParcelable(MsgBean.class.getClassLoader());
		this.price = in.readDouble();
		this.name = in.readString();
		this.age = in.readInt();
		this.sex = in.readString();
		this.avatar = in.readString();
		this.id = in.readString();
		this.remark = in.readString();
		this.phone = in.readString();
		this.read = in.readString();
		this.ischecked = in.readByte() != 0;
		this.rpCount = in.readInt();
		this.serviceCount = in.readInt();
		this.hcpId = in.readString();
		this.createTime = in.readString();
		this.wechatUser = in.readString();
		this.consumerId = in.readString();
		this.relation = in.readString();
		this.height = in.readString();
		this.weight = in.readString();
		this.blood = in.readString();
		this.unhealthDesc = in.readString();
		this.allergiesDesc = in.readString();
		this.medicalHistoryDesc = in.readString();
		this.healthFiles = in.createStringArrayList();
		this.healthFileCount = in.readInt();
	}

	public static final Creator<ConsumerEntity> CREATOR = new Creator<ConsumerEntity>() {
		@Override
		public ConsumerEntity createFromParcel(Parcel source) {
			return new ConsumerEntity(source);
		}

		@Override
		public ConsumerEntity[] newArray(int size) {
			return new ConsumerEntity[size];
		}
	};

	/**
	 * Uses only id, which keeps it consistent with equals; every instance with a null id hashes to
	 * 0. Changing id after putting the object in a HashSet or HashMap leaves it under the old
	 * hash, where lookups no longer find it.
	 */
	@Override
	public int hashCode() {
		return getId() == null ? 0 : getId().hashCode();
	}

	/**
	 * Requires the exact same runtime class, so a subclass instance never equals a plain
	 * ConsumerEntity. After that, only id is compared, and two null ids count as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ConsumerEntity other = (ConsumerEntity) obj;
		if (id == null) {
			if (other.getId() != null)
				return false;
		} else if (!id.equals(other.getId()))
			return false;
		return true;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Always 1, so every patient row reports the same item type to the multi-type adapter.
	 */
	@Override
	public int getItemType() {
		return 1;
	}

	/**
	 * Message badge data for a patient. Its four fields are written and read in the same order,
	 * and the public no-arg constructor lets Gson or callers create it directly.
	 */
	public static class MsgBean implements Parcelable {
		/**
		 * status : 0
		 * text : 串会通知（新）
		 * color : #999999
		 * expiryDate : 某月某日
		 */


		public int status;
		public String text;
		public String color;
		public String expiryDate;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(this.status);
			dest.writeString(this.text);
			dest.writeString(this.color);
			dest.writeString(this.expiryDate);
		}

		public MsgBean() {
		}

		protected MsgBean(Parcel in) {
			this.status = in.readInt();
			this.text = in.readString();
			this.color = in.readString();
			this.expiryDate = in.readString();
		}

		public static final Creator<MsgBean> CREATOR = new Creator<MsgBean>() {
			@Override
			public MsgBean createFromParcel(Parcel source) {
				return new MsgBean(source);
			}

			@Override
			public MsgBean[] newArray(int size) {
				return new MsgBean[size];
			}
		};
	}

}
