/*
 * Carries the data for creating or editing an online prescription: patient details, diagnosis,
 * herbal drug list, accessories, case images, decoction and pill options, and several price
 * fields. It is a plain mutable holder: every getter returns its field and every setter overwrites
 * it, with no checks, defaults or calculations. Nothing here relates one field to another, so a
 * caller must fill in each value, including totals, before handing the object on. The diagnosis
 * fee field is reached through two accessor pairs with different spellings, and both pairs touch
 * the same stored value.
 */
package com.dordator.xzard.data.models.params;

import com.dordator.xzard.data.models.AccessoriesBean;
import com.dordator.xzard.data.models.ImageUploadOSSBean;
import com.dordator.xzard.data.models.TCMDrugBean;

import java.util.List;

public class OnLinePrescriptionRequestBody {

    /**
     * Left at 0 if never set, like every int and double field in this class, so an unset value
     * cannot be told apart from an explicit zero.
     */
    private int markType;
    //电话
   private  String reservedPhone;
    //是否可见
    private  int visible;//0全公开，1不展示在问诊界面，但是患者还是可以看到的，2全不公开

   private String  diagnoses;//诊断,添加配货时不用传  问诊配货必传

    private String diagnosesInstructions;// 诊断说明,添加配货时不用传 ,问诊配货必传

    /**
     * Stored as text, so the two options travel as the strings "1" and "2"; any other string is
     * accepted as well.
     */
    private String reagentType;//1普通2加急

    /**
     * Separate from prescriptionId further down; setting one never changes the other.
     */
    private String rpsId;//处方id,修改时必传

    public double getOldTotal() {
        return oldTotal;
    }

    public void setOldTotal(double oldTotal) {
        this.oldTotal = oldTotal;
    }

    //金额
    private double oldTotal;

    public String getPartiesName() {
        return partiesName;
    }

    public void setPartiesName(String partiesName) {
        this.partiesName = partiesName;
    }

    //    甲方
    private  String partiesName;

    public int getMarkType() {
        return markType;
    }

    public void setMarkType(int markType) {
        this.markType = markType;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    //0 业务中心 1 处方管家
    private int source;
    public String getReservedPhone() {
        return reservedPhone;
    }
    public void setReservedPhone(String reservedPhone) {
        this.reservedPhone = reservedPhone;
    }
    public String getPrescriptionId() {
        return prescriptionId;
    }

    public void setPrescriptionId(String prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    /**
     * Independent of rpsId, so a request can carry both ids, either one or neither.
     */
    private String prescriptionId;

    public String getReagentType() {
        return reagentType;
    }

    public void setReagentType(String reagentType) {
        this.reagentType = reagentType;
    }

    /**
     * Null until setCaseImages is called; the setter keeps the caller's list reference, so later
     * changes to that list show up here.
     */
    private List<ImageUploadOSSBean> caseImages;

    public String getPharmacy() {
        return pharmacy;
    }

    public void setPharmacy(String pharmacy) {
        this.pharmacy = pharmacy;
    }

    /**
     * 药房 必填
     */

    private String pharmacy;

    public String getDecoctionId() {
        return decoctionId;
    }

    public void setDecoctionId(String decoctionId) {
        this.decoctionId = decoctionId;
    }

    /**
     * 煎煮
     */
    private String decoctionId;

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

   private String to;
  private int diagnosesFee;//診查費
    /**
     * Reads the same diagnosesFee field as getDiagnosesFee, and both setters write it, so the last
     * call wins: setDiagnosisFee(30) followed by getDiagnosesFee() returns 30.
     */
    public int getDiagnosisFee() {
        return diagnosesFee;
    }

    public void setDiagnosisFee(int diagnosisFee) {
        this.diagnosesFee = diagnosisFee;
    }
    public int getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(int buyStatus) {
        this.buyStatus = buyStatus;
    }

    private int buyStatus;

    public String getPillSon() {
        return pillSon;
    }

    public void setPillSon(String pillSon) {
        this.pillSon = pillSon;
    }

    /**
     * Held as a String; only "1" has a stated meaning, and other values are stored without
     * complaint.
     */
    private String pillSon;/*1 打成丸*/

    private String name;//姓名

    /**
     * Second accessor pair over diagnosesFee; it behaves exactly like getDiagnosisFee and
     * setDiagnosisFee.
     */
    public int getDiagnosesFee() {
        return diagnosesFee;
    }

    public void setDiagnosesFee(int diagnosesFee) {
        this.diagnosesFee = diagnosesFee;
    }

    public String getAgreementRpId() {
        return agreementRpId;
    }

    public void setAgreementRpId(String agreementRpId) {
        this.agreementRpId = agreementRpId;
    }

    private String agreementRpId;

    private int age;//年龄

    private String sex;//性别

    /**
     * Because ints default to 0, a request whose type is never set reads as the first option in
     * the note beside this field.
     */
    private int prescriptionType;//0中草药1中成药


    private String prescriptionMethod;//用法

    private String prescriptionTaboo;//禁忌

    /**
     * This count and the two below are Strings, so no number is parsed or checked here; "7" and
     * "seven" are both kept as given.
     */
    private String prescriptionCount;//剂数

    private String prescriptionDayCount; //天数

    private String prescriptionJiCi;//次数

    public String getPrescriptionCountDay() {
        return prescriptionCountDay;
    }

    public void setPrescriptionCountDay(String prescriptionCountDay) {
        this.prescriptionCountDay = prescriptionCountDay;
    }

    public String getPrescriptionCountBag() {
        return prescriptionCountBag;
    }

    public void setPrescriptionCountBag(String prescriptionCountBag) {
        this.prescriptionCountBag = prescriptionCountBag;
    }

   /**
    * Both decoction counts are free text like the counts above, and neither is checked against
    * prescriptionCount.
    */
   private  String prescriptionCountDay;//原方提取煎次

    private  String prescriptionCountBag;//院内煎次

    public double getAccessoriesPrice() {
        return accessoriesPrice;
    }

    public void setAccessoriesPrice(double accessoriesPrice) {
        this.accessoriesPrice = accessoriesPrice;
    }

    /**
     * Not derived from the accessories list; adding items there leaves this price at whatever was
     * last set.
     */
    private double accessoriesPrice;

    private String effect;//功效/禁忌

    /**
     * Unlike the double prices in this class, this one is a String and is never converted.
     */
    private String hcpPrice;//医生价

    private String hcpExhort;//医生嘱托


    private String specification;//规格


    private String packagingRequirements;//包装要求


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private String address;//地址


    /**
     * Whole-number value with no bounds, so negatives or values above 100 are kept as set.
     */
    private int discount;//折扣


    public double getTcmPrice() {
        return tcmPrice;
    }

    public void setTcmPrice(double tcmPrice) {
        this.tcmPrice = tcmPrice;
    }

    public double getProcessingPrice() {
        return processingPrice;
    }

    public void setProcessingPrice(double processingPrice) {
        this.processingPrice = processingPrice;
    }

   /**
    * Never computed from the parts: after setTcmPrice(100) and setProcessingPrice(20), getTotal()
    * still returns 0.0 until setTotal is called.
    */
   private double total;

   private double tcmPrice;//药品总金额

  private double processingPrice;//加工费


    private String specialMark;//特殊标记

   private String agreementUrl;


    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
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


    public int getPrescriptionType() {
        return prescriptionType;
    }

    public void setPrescriptionType(int prescriptionType) {
        this.prescriptionType = prescriptionType;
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


    public String getPackagingRequirements() {
        return packagingRequirements;
    }

    public void setPackagingRequirements(String packagingRequirements) {
        this.packagingRequirements = packagingRequirements;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getHcpExhort() {
        return hcpExhort;
    }

    public void setHcpExhort(String hcpExhort) {
        this.hcpExhort = hcpExhort;
    }

    public String getSpecialMark() {
        return specialMark;
    }

    public void setSpecialMark(String specialMark) {
        this.specialMark = specialMark;
    }

    /**
     * Null until set; the setter stores the given list itself, not a copy.
     */
    private List<TCMDrugBean> tcmList;
    public List<TCMDrugBean> getTcmList() {
        return tcmList;
    }

    public void setTcmList(List<TCMDrugBean> tcmList) {
        this.tcmList = tcmList;
    }

    /**
     * Same rule as tcmList: null until set, and the caller's list reference is kept as is.
     */
    private List<AccessoriesBean> accessories;

    public String getHcpPrice() {
        return hcpPrice;
    }

    public void setHcpPrice(String hcpPrice) {
        this.hcpPrice = hcpPrice;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public List<AccessoriesBean> getAccessories() {
        return accessories;
    }

    public void setAccessories(List<AccessoriesBean> accessories) {
        this.accessories = accessories;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public List<ImageUploadOSSBean> getCaseImages() {
        return caseImages;
    }

    public void setCaseImages(List<ImageUploadOSSBean> caseImages) {
        this.caseImages = caseImages;
    }

    public String getRpsId() {
        return rpsId;
    }

    public void setRpsId(String rpsId) {
        this.rpsId = rpsId;
    }
}
