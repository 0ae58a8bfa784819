/*
 * Holds one prescription record as a plain data object, with a pair of accessors per field and no
 * other logic. The SerializedName import shows the class is bound to JSON through Gson. When Gson
 * reads it, a key missing from the JSON leaves its field at the Java default: null, 0 or false.
 * Several values come in pairs, such as an int code and a String text, or a String and a list.
 * Each side of a pair is stored separately, and nothing here keeps the two in step. Every accessor
 * only reads or assigns its own field, so no value is derived, checked or totalled inside the
 * class.
 */
package com.dordator.xzard.data.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * No constructor is declared, so the implicit public no-arg constructor is what Gson and callers
 * use. Every field starts at null, 0 or false until it is set.
 */
public class TCMPreRecordBean {
    /** 单号 */
    private String orderId;
    /** 创建时间 */
    private String createTime;
    /** 更新时间 */
    private String updateTime;
    /**
     * id is the only identifier held as an int. rpsId, prescriptionId and orderId are separate
     * Strings, and no code here links them to it or to each other.
     */
    private int id;
    private String rpsId;
    private String from;
    private String hcp;
    private String to;
    private String name;
    /** 年龄 */
    private int age;
    /** 性别 */
    private String sex;
    private String mr;
    private String yz;
    private String prescriptionId;
    private String bonus;
    private String expiryDate;
    /** 金额 */
    private double total;
    /**
     * The amounts total, tcmPrice, hcpPrice, accessoriesPrice and processingPrice are doubles,
     * while diagnosesFee and discount are ints. No method here adds them up, so total is whatever
     * the source set and need not equal the sum of the other amounts.
     */
    private double tcmPrice;
    private String diagnoses;
    private String diagnosesInstructions;
    /** 科室 */
    private String department;
    /** 折扣 */
    private int discount;
    /**
     * review, verify and reviewStatus are independent Strings; setting one leaves the others
     * unchanged.
     */
    private String review;
    private String verify;
    private String reviewStatus;
    /**
     * The getter is named isAvailable, following the JavaBeans convention for booleans. A record
     * whose JSON lacks this key reads as false.
     */
    private boolean available;
    private String reviewDate;
    private String hcpDate;
    private String type;
    /** 试剂类型 */
    private String reagentType;
    /** 标记类型 */
    private int markType;
    /**
     * String counterpart of the int markType above. The two are stored apart and neither setter
     * touches the other, so a caller that changes markType must also set markTypes if both are
     * read later.
     */
    private String markTypes;
    /** 处方类别 */
    private int prescriptionType;
    /**
     * String counterpart of the int prescriptionType. As with markType and markTypes, updating one
     * does not change the other.
     */
    private String prescriptionTypes;
    /** 服法 */
    private String prescriptionMethod;
    private String prescriptionTaboo;
    /**
     * Counts are kept as Strings, so any arithmetic needs parsing by the caller, and
     * Integer.parseInt throws on an empty or non-numeric value. prescriptionCountBag and
     * prescriptionCountDay further down are separate fields from these.
     */
    private String prescriptionCount;
    private String prescriptionDayCount;
    /** 剂次 */
    private String prescriptionJiCi;
    /** 医生寄语 */
    private String hcpExhort;
    /** 配件 */
    private String accessories;
    /**
     * Kept beside the String accessories and the double accessoriesPrice with no link between
     * them. Filling this list changes neither of the other two, and a JSON without it leaves it
     * null rather than empty.
     */
    private List<AccessoriesBean> accessoriesList;
    /** 特殊标签 */
    private String specialMark;
    /** 包装要求 */
    private String packagingRequirements;
    /** 处方内容 */
    private List<TCMDrugBean> columns;
    /**
     * Text paired with the String reagentType; the two are set independently.
     */
    private String reagentTypeName;
    private String prescriptionCountBag;
    private String prescriptionCountDay;
    private String pillSon;
    /**
     * Gson binds the JSON key caseImages to this field through the annotation, so the key stays
     * the same even if the Java field is renamed while the annotation is kept.
     */
    @SerializedName("caseImages")
    private List<ImageUploadOSSBean> caseImages;
    /**
     * When Gson reads a JSON number with a fractional part, such as 12.5, into this int field,
     * parsing fails instead of rounding.
     */
    private int diagnosesFee;
    private String partiesName;
    private String effect;
    private int buyStatus;
    private String specification;
    /**
     * An int rather than a boolean, so any value can be stored here, not only 0 and 1.
     */
    private int visible;
    private String address;
    private String shipName;
    /**
     * address, ship, shipName and the goods fields below are all separate Strings; none is built
     * from the others.
     */
    private String ship;
    private String pharmacy;
    private double accessoriesPrice;
    private double processingPrice;
    private int source;
    private String scheme;

    /**
     * Nested object that stays null when the JSON has no such key, so callers must check it before
     * reading inside it.
     */
    private SpecialInstructions hcpRpsSpecialInstructions;

    private String decoctionId;

    //订单状态
    private int orderStatus;

    //预留手机号
    private String reservedPhone;

    /**
     * These fields have the same names and types as in TCMOrderDetailBean. That class implements
     * Parcelable and this one does not, so these values can be carried into a Parcel by passing
     * them to its setters.
     */
    private String goodsName;
    private String goodsPhone;
    private String goodsAddress;
    private String drugCount;

    private double hcpPrice;

    /**
     * 订单状态名
     */
    private String orderStatusStr;

    /**
     * 药师签名
     */
    private String pharmacistSign;
    
    /**
     * 医师签名
     */
    private String signature;

    public double getHcpPrice() {
        return hcpPrice;
    }

    public void setHcpPrice(double hcpPrice) {
        this.hcpPrice = hcpPrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRpsId() {
        return rpsId;
    }

    public void setRpsId(String rpsId) {
        this.rpsId = rpsId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getHcp() {
        return hcp;
    }

    public void setHcp(String hcp) {
        this.hcp = hcp;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Defaults to 0 when absent, so an age of 0 cannot tell a missing value from a stored zero.
     */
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

    public String getMr() {
        return mr;
    }

    public void setMr(String mr) {
        this.mr = mr;
    }

    public String getYz() {
        return yz;
    }

    public void setYz(String yz) {
        this.yz = yz;
    }

    /**
     * Reads the number field, which is declared at the bottom of the class. Java lets instance
     * methods use a field declared later in the body.
     */
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public void setPrescriptionId(String prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getTcmPrice() {
        return tcmPrice;
    }

    public void setTcmPrice(double tcmPrice) {
        this.tcmPrice = tcmPrice;
    }

    public String getDiagnoses() {
        return diagnoses;
    }

    public void setDiagnoses(String diagnoses) {
        this.diagnoses = diagnoses;
    }

    public String getDiagnosesInstructions() {
        return diagnosesInstructions;
    }

    public void setDiagnosesInstructions(String diagnosesInstructions) {
        this.diagnosesInstructions = diagnosesInstructions;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(String reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getReviewDate() {
        return reviewDate;
    }

    public void setReviewDate(String reviewDate) {
        this.reviewDate = reviewDate;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public String getHcpDate() {
        return hcpDate;
    }

    public void setHcpDate(String hcpDate) {
        this.hcpDate = hcpDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReagentType() {
        return reagentType;
    }

    public void setReagentType(String reagentType) {
        this.reagentType = reagentType;
    }

    public int getMarkType() {
        return markType;
    }

    public void setMarkType(int markType) {
        this.markType = markType;
    }

    public String getMarkTypes() {
        return markTypes;
    }

    public void setMarkTypes(String markTypes) {
        this.markTypes = markTypes;
    }

    public int getPrescriptionType() {
        return prescriptionType;
    }

    public void setPrescriptionType(int prescriptionType) {
        this.prescriptionType = prescriptionType;
    }

    public String getPrescriptionTypes() {
        return prescriptionTypes;
    }

    public void setPrescriptionTypes(String prescriptionTypes) {
        this.prescriptionTypes = prescriptionTypes;
    }

    public String getPrescriptionMethod() {
        return prescriptionMethod;
    }

    public void setPrescriptionMethod(String prescriptionMethod) {
        this.prescriptionMethod = prescriptionMethod;
    }

    public String getPrescriptionTaboo() {
        return prescriptionTaboo;
    }

    public void setPrescriptionTaboo(String prescriptionTaboo) {
        this.prescriptionTaboo = prescriptionTaboo;
    }

    public String getPrescriptionCount() {
        return prescriptionCount;
    }

    public void setPrescriptionCount(String prescriptionCount) {
        this.prescriptionCount = prescriptionCount;
    }

    public String getPrescriptionDayCount() {
        return prescriptionDayCount;
    }

    public void setPrescriptionDayCount(String prescriptionDayCount) {
        this.prescriptionDayCount = prescriptionDayCount;
    }

    public String getPrescriptionJiCi() {
        return prescriptionJiCi;
    }

    public void setPrescriptionJiCi(String prescriptionJiCi) {
        this.prescriptionJiCi = prescriptionJiCi;
    }

    public String getHcpExhort() {
        return hcpExhort;
    }

    public void setHcpExhort(String hcpExhort) {
        this.hcpExhort = hcpExhort;
    }

    public String getAccessories() {
        return accessories;
    }

    public void setAccessories(String accessories) {
        this.accessories = accessories;
    }

    public String getSpecialMark() {
        return specialMark;
    }

    public void setSpecialMark(String specialMark) {
        this.specialMark = specialMark;
    }

    public String getPackagingRequirements() {
        return packagingRequirements;
    }

    public void setPackagingRequirements(String packagingRequirements) {
        this.packagingRequirements = packagingRequirements;
    }

    /**
     * Returns the list object held in the field itself, not a copy, so additions or removals made
     * by the caller show up in this record. The result is null when no list was set.
     */
    public List<TCMDrugBean> getColumns() {
        return columns;
    }

    public void setColumns(List<TCMDrugBean> columns) {
        this.columns = columns;
    }

    public String getReagentTypeName() {
        return reagentTypeName;
    }

    public void setReagentTypeName(String reagentTypeName) {
        this.reagentTypeName = reagentTypeName;
    }

    public String getPrescriptionCountBag() {
        return prescriptionCountBag;
    }

    public void setPrescriptionCountBag(String prescriptionCountBag) {
        this.prescriptionCountBag = prescriptionCountBag;
    }

    public String getPrescriptionCountDay() {
        return prescriptionCountDay;
    }

    public void setPrescriptionCountDay(String prescriptionCountDay) {
        this.prescriptionCountDay = prescriptionCountDay;
    }

    public String getPillSon() {
        return pillSon;
    }

    public void setPillSon(String pillSon) {
        this.pillSon = pillSon;
    }

    public SpecialInstructions getHcpRpsSpecialInstructions() {
        return hcpRpsSpecialInstructions;
    }

    public void setHcpRpsSpecialInstructions(SpecialInstructions hcpRpsSpecialInstructions) {
        this.hcpRpsSpecialInstructions = hcpRpsSpecialInstructions;
    }

    public String getDecoctionId() {
        return decoctionId;
    }

    public void setDecoctionId(String decoctionId) {
        this.decoctionId = decoctionId;
    }

    /**
     * Returns the int status only. orderStatusStr holds the text separately, and setOrderStatus
     * does not refresh it.
     */
    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getReservedPhone() {
        return reservedPhone;
    }

    public void setReservedPhone(String reservedPhone) {
        this.reservedPhone = reservedPhone;
    }

    /**
     * Like getColumns, this returns the stored list itself, or null if none was set.
     */
    public List<ImageUploadOSSBean> getCaseImages() {
        return caseImages;
    }

    public void setCaseImages(List<ImageUploadOSSBean> caseImages) {
        this.caseImages = caseImages;
    }

    /**
     * getDiagnosisFee, setDiagnosisFee, getDiagnosesFee and setDiagnosesFee all read and write the
     * single diagnosesFee field. For example, setDiagnosisFee(30) makes getDiagnosesFee() return
     * 30.
     */
    public int getDiagnosisFee() {
        return diagnosesFee;
    }

    public void setDiagnosisFee(int diagnosesFee) {
        this.diagnosesFee = diagnosesFee;
    }

    public int getDiagnosesFee() {
        return diagnosesFee;
    }

    public void setDiagnosesFee(int diagnosesFee) {
        this.diagnosesFee = diagnosesFee;
    }

    public String getPartiesName() {
        return partiesName;
    }

    public void setPartiesName(String partiesName) {
        this.partiesName = partiesName;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public int getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(int buyStatus) {
        this.buyStatus = buyStatus;
    }

    public List<AccessoriesBean> getAccessoriesList() {
        return accessoriesList;
    }

    public void setAccessoriesList(List<AccessoriesBean> accessoriesList) {
        this.accessoriesList = accessoriesList;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public String getShip() {
        return ship;
    }

    public void setShip(String ship) {
        this.ship = ship;
    }

    public String getPharmacy() {
        return pharmacy;
    }

    public void setPharmacy(String pharmacy) {
        this.pharmacy = pharmacy;
    }

    public double getAccessoriesPrice() {
        return accessoriesPrice;
    }

    public void setAccessoriesPrice(double accessoriesPrice) {
        this.accessoriesPrice = accessoriesPrice;
    }

    public double getProcessingPrice() {
        return processingPrice;
    }

    public void setProcessingPrice(double processingPrice) {
        this.processingPrice = processingPrice;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPhone() {
        return goodsPhone;
    }

    public void setGoodsPhone(String goodsPhone) {
        this.goodsPhone = goodsPhone;
    }

    public String getGoodsAddress() {
        return goodsAddress;
    }

    public void setGoodsAddress(String goodsAddress) {
        this.goodsAddress = goodsAddress;
    }

    public String getDrugCount() {
        return drugCount;
    }

    public void setDrugCount(String drugCount) {
        this.drugCount = drugCount;
    }

    public String getOrderStatusStr() {
        return orderStatusStr;
    }

    public void setOrderStatusStr(String orderStatusStr) {
        this.orderStatusStr = orderStatusStr;
    }

    public String getPharmacistSign() {
        return pharmacistSign;
    }

    public void setPharmacistSign(String pharmacistSign) {
        this.pharmacistSign = pharmacistSign;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Declared last but handled like every other field. Gson binds fields by name, so its position
     * in the class does not matter.
     */
    private String number;
}
