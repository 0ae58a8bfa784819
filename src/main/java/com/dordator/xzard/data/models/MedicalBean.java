package com.dordator.xzard.data.models;

/**
 * One medical record of the older EMR list. No caller reads any member of it.
 */
public class MedicalBean {
}
