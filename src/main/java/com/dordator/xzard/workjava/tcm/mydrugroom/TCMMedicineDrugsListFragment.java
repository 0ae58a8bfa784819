/*
 * Reuses the MyPharmacyFromHomeFragment screen with its isTCM hook forced to return true.
 */
package com.dordator.xzard.workjava.tcm.mydrugroom;

import com.dordator.xzard.workflow.home.service.medicine.mypharmac.fragment.MyPharmacyFromHomeFragment;

public class TCMMedicineDrugsListFragment extends MyPharmacyFromHomeFragment {
    @Override
    protected boolean isTCM(){
        return true;
    }
}
