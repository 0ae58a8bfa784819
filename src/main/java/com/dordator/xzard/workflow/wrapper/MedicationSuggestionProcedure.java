/*
 * Callback contract for opening a detail screen with a list of medication suggestion results.
 */
package com.dordator.xzard.workflow.wrapper;

import com.dordator.xzard.data.models.MedicationSuggestBean;

import java.util.ArrayList;

public interface MedicationSuggestionProcedure {
    void goMedicationSuggestionDetailFragment(ArrayList<MedicationSuggestBean> resultList);
}
