package com.dordator.xzard.data.models.params;

/**
 * Body of a photo prescription.
 */
public class TakePhotoPrescriptionRequestBody {
    /** Sender, the doctor's user id. */
    private String from;
    /** Receiver, the patient id. */
    private String to;
    private String name;
    private String sex;
    private int age;
    /** Uploaded image urls joined with ",". */
    private String rpsUrl;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getRpsUrl() {
        return rpsUrl;
    }

    public void setRpsUrl(String rpsUrl) {
        this.rpsUrl = rpsUrl;
    }
}
