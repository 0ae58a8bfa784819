/*
 * Tests the medication record list. The western doctor test follows Intents from the home row to
 * the record list, then to the prescription detail, then to writing it again. It checks the fields
 * each screen shows. The TCM doctor test skips the UI and calls the repository directly to check
 * filtering and paging. indexOf finds a record by id in the adapter's data, because rows load
 * asynchronously and a row's position is not fixed.
 */
package com.dordator.xzard.workflow.home.center.medicinerecord;

import static com.dordator.xzard.TestServer.text;
import static com.dordator.xzard.TestServer.waitUntil;
import static com.dordator.xzard.TestServer.nextStartedActivity;
import static com.dordator.xzard.TestServer.row;
import static com.dordator.xzard.TestServer.tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.WesternSteps;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.TCMMedicinePreRerodBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.DataSource;
import com.dordator.xzard.workflow.home.service.medicine.imrp.RpDetailActivity;
import com.dordator.xzard.workjava.tcm.home.RecipDetailNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** "用药记录": the doctor's western prescriptions, one's detail, and prescribing it again. */
@RunWith(RobolectricTestRunner.class)
public class MedicineRecordActivityTest {

    /**
     * Returns -1 until the record is loaded, so the same call serves as the wait condition and
     * then as the row position.
     */
    private static int indexOf(RecyclerView list, String wrId) {
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            // Every adapter item is treated as a TCMMedicinePreRerodBean; an item of another type
            // would throw ClassCastException.
            if (wrId.equals(((TCMMedicinePreRerodBean) rows.get(i)).getId())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aRecordShowsItsPrescriptionWhichCanBeWrittenAgain() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        // The Intent the home screen's medication record row starts.
        Intent intent = WesternSteps.tapHomeRow(R.id.tv_medication_record);
        MedicineRecordActivity records = Robolectric.buildActivity(MedicineRecordActivity.class, intent).setup().get();
        RecyclerView list = records.findViewById(R.id.rec_view);
        waitUntil(() -> indexOf(list, "2") >= 0);
        View row = row(list, indexOf(list, "2"));
        // Name, sex and age joined by two spaces.
        assertEquals("陈建国  男  58", text(row, R.id.consumer_info));
        assertEquals("已支付", text(row, R.id.tv_state));
        assertEquals("高脂血症，原发性高血压", text(row, R.id.diagnoses_info));
        // The fee is shown with a ¥ sign and as many decimals as needed, so 109.8 stays 109.8.
        assertEquals("¥109.8", text(row, R.id.tv_fee));

        tap(row.findViewById(R.id.bt_open));
        RecipDetailNewActivity detail = Robolectric.buildActivity(RecipDetailNewActivity.class, nextStartedActivity(records)).setup().get();
        waitUntil(() -> "陈建国".equals(((TextView) detail.findViewById(R.id.name_txt)).getText().toString()));
        assertEquals("高脂血症，原发性高血压", ((TextView) detail.findViewById(R.id.diagnose_text)).getText().toString());
        // The detail lists two products, and the same two carry over into the new prescription.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.product_rev)).getAdapter().getItemCount());

        tap(detail.findViewById(R.id.btn_submit));
        RpDetailActivity again = Robolectric.buildActivity(RpDetailActivity.class, nextStartedActivity(detail)).setup().get();
        waitUntil(() -> "陈建国".equals(((TextView) again.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.product_rc)).getAdapter().getItemCount());
    }

    @Test
    public void recordsAreTheDoctorsOwnPagedAndSearched() {
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
        DataSource repository = DataRepository.getInstance();
        // Null for both filters on page 1 gives all of this doctor's records, which is one.
        ListData<TCMMedicinePreRerodBean> all = repository.getTCMMedicinePreRecordList(null, null, 1).blockingFirst().data;
        assertEquals(1, all.total);
        assertEquals("孙伟", all.list.get(0).getName());
        assertEquals("连花清瘟胶囊x2", all.list.get(0).getProductsStr());
        // The keyword narrows by diagnosis text: one that matches keeps the record, one that does
        // not gives 0.
        assertEquals(1, repository.getTCMMedicinePreRecordList("0", "上呼吸道", 1).blockingFirst().data.total);
        assertEquals(0, repository.getTCMMedicinePreRecordList("0", "高血压", 1).blockingFirst().data.total);
        // The status filter havePay matches none of this doctor's records.
        assertEquals(0, repository.getTCMMedicinePreRecordList("havePay", null, 1).blockingFirst().data.total);
        // With a single record, page 2 is empty.
        assertEquals(0, repository.getTCMMedicinePreRecordList(null, null, 2).blockingFirst().data.list.size());
    }
}
