/*
 * One health file record with the owner account id, its own id, text, date and a list of file
 * strings.
 */
package com.dordator.xzard.data.models;

import java.util.List;

public class HeathFilesBean {

    public String consumerAccountId;
    public String id;
    public String text;
    public String date;
    public List<String> files;
}
