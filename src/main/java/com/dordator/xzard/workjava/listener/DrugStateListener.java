/*
 * Single-method callback that hands over a list of TCMDrugBean items together with a needClear
 * flag.
 */
package com.dordator.xzard.workjava.listener;

import com.dordator.xzard.data.models.TCMDrugBean;

import java.util.List;

public interface DrugStateListener {
    void callBackDrugList(List<TCMDrugBean> data, boolean needClear);
}
