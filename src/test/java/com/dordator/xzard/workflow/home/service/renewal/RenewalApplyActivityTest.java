/*
 * Follows one patient renewal request through the western doctor's renewal screen, with TestServer
 * and a connected IM behind it. The test finds the request by id in the waiting tab's list and
 * checks the patient name and diagnosis shown in its row. It keeps the detail intent that the row
 * opens, then checks the row, submits and confirms. It then checks that the row has left the list,
 * that the last private message to the patient carries the request id, and that the processed list
 * reports it. Reopening the kept detail and submitting again only gives the already-processed
 * toast.
 */
package com.dordator.xzard.workflow.home.service.renewal;

import static com.dordator.xzard.TestServer.waitUntil;
import static com.dordator.xzard.TestServer.lastToast;
import static com.dordator.xzard.TestServer.nextStartedActivity;
import static com.dordator.xzard.TestServer.row;
import static com.dordator.xzard.TestServer.tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.WesternSteps;
import com.dordator.xzard.data.models.TCMMedicinePreRerodBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workflow.home.service.medicine.imrp.RpDetailActivity;
import com.dordator.xzard.workflow.im.message.RecipeMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** "续方申请": a patient's renewal request, sent as a prescription, then already processed. */
@RunWith(RobolectricTestRunner.class)
public class RenewalApplyActivityTest {

    /**
     * Looks up a row by request id in the adapter's data and returns -1 when it is missing, so the
     * waits can test for both presence and absence.
     */
    private static int indexOf(RecyclerView list, String id) {
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (id.equals(((TCMMedicinePreRerodBean) rows.get(i)).getId())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aRenewalSentToThePatientIsIssuedOnceAndMovesToProcessed() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        TestServer.connectIm();
        Intent intent = WesternSteps.tapHomeRow(R.id.tv_renewal_appliaction);
        RenewalApplyActivity renewals = Robolectric.buildActivity(RenewalApplyActivity.class, intent).setup().get();
        // The first fragment of the screen is the waiting tab, and its list is where the request
        // appears.
        Fragment waiting = renewals.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = waiting.getView().findViewById(R.id.rec_view);
        waitUntil(() -> indexOf(list, "3") >= 0);
        View row = row(list, indexOf(list, "3"));
        assertEquals("姓名：王小红", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        assertEquals("临床诊断：原发性高血压", ((TextView) row.findViewById(R.id.user_recipe)).getText().toString());
        row.performClick();
        // The detail intent is kept so the same detail can be opened again after the request is
        // handled.
        Intent opened = nextStartedActivity(renewals);

        row.findViewById(R.id.item_check).performClick();
        waiting.getView().findViewById(R.id.submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Once sent, the request leaves the waiting list, which the -1 result of indexOf shows.
        waitUntil(() -> indexOf(list, "3") < 0);

        List<Message> sent = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "C_2001");
        // The newest message in the private conversation is the prescription, and its wrId ties it
        // back to request 3.
        assertEquals("3", ((RecipeMessage) sent.get(sent.size() - 1).getContent()).getWrId());
        List<TCMMedicinePreRerodBean> processed = DataRepository.getInstance().queryRenwalApplyList(1, 10, 2).blockingFirst().data.list;
        assertEquals("3", processed.get(0).getId());
        assertEquals("uncheck", processed.get(0).getStatus());

        // Built from the intent saved earlier, so the screen loads request 3 again after it was
        // handled.
        RpDetailActivity again = Robolectric.buildActivity(RpDetailActivity.class, opened).setup().get();
        waitUntil(() -> "王小红".equals(((TextView) again.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("确认发送", ((TextView) again.findViewById(R.id.tv_submit)).getText().toString());
        tap(again.findViewById(R.id.tv_submit));
        // The submit button still shows its label, but the server rejects a second issue with this
        // toast.
        waitUntil(() -> "该续方申请已处理".equals(lastToast()));
    }
}
