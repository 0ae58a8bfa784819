package com.dordator.xzard.data.models;

import java.util.List;

/**
 * The first-level medicine categories answered by getFirstCategory.
 */
public class MedicineResponse {

    private List<MedicineItemBean> docs;
}
