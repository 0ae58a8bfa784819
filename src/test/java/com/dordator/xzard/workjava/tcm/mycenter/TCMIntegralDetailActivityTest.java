/*
 * Logs in as the TCM doctor, opens the points history through the my-centre row as a user would,
 * and checks the balance and the one record that doctor has. The rows load asynchronously, so the
 * test waits for the list to fill before it asserts.
 */
package com.dordator.xzard.workjava.tcm.mycenter;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.workjava.tcm.mycenter.fragment.TCMMyCenterFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The points history: the current points and the records the doctor earned them by.
 */
@RunWith(RobolectricTestRunner.class)
public class TCMIntegralDetailActivityTest {

    @Test
    public void pointsHistoryShowsThePointsAndTheirRecords() {
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
        // clickInMyCentre clicks the row and returns the intent it started. The screen is built
        // from that intent, so it gets the same extras as it does in the app.
        TCMIntegralDetailActivity screen = Robolectric.buildActivity(TCMIntegralDetailActivity.class,
                TCMMyCenterFragmentTest.clickInMyCentre(R.id.bound_detail_layout)).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rec_view);
        TestServer.waitUntil(() -> !TestServer.items(rows).isEmpty());
        // The balance is shown as a decimal, 150.0, while the row below shows the signed whole
        // amount, +150.
        assertEquals("150.0", ((TextView) screen.findViewById(R.id.boud_num)).getText().toString());
        assertEquals(1, TestServer.items(rows).size());
        assertEquals("图文问诊", ((TextView) TestServer.row(rows, 0).findViewById(R.id.tv_state)).getText().toString());
        assertEquals("+150", ((TextView) TestServer.row(rows, 0).findViewById(R.id.tv_num)).getText().toString());
    }
}
