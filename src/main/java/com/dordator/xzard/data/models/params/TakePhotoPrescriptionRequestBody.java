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

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setRpsUrl(String rpsUrl) {
        this.rpsUrl = rpsUrl;
    }
}
