/*
 * Callback contract for moving between group-send screens: choosing members from a list, viewing
 * send history, and composing with medication suggestions.
 */
package com.dordator.xzard.workflow.wrapper;

import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.models.MedicationSuggestBean;

import java.util.ArrayList;
import java.util.List;

public interface GroupSendProcedure {
    void GroupSendChooseMemberFragment(List<ConsumerEntity> list);
    void goGroupSendMessageHistoryFragment();

    void goGroupSendMessageFragment(ArrayList<MedicationSuggestBean> data);
}
