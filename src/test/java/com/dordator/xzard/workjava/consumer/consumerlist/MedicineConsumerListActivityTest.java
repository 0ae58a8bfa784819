/*
 * Robolectric tests of MedicineConsumerListActivity opened for type "1" as the western doctor.
 * open() logs in, builds the activity and waits until the list has rows. rows and names read the
 * adapter data again on each call, so polling lambdas see the current list. The tests check which
 * patients appear and that a row opens MedicineConsumerDetailActivity with its id. They also check
 * search by name, by phone and by text that matches no one, and the counts after a prescription
 * and a chat query.
 */
package com.dordator.xzard.workjava.consumer.consumerlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.WesternSteps;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workjava.consumer.detail.MedicineConsumerDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The patient list of the first tab's "患者" (type "1"). */
@RunWith(RobolectricTestRunner.class)
public class MedicineConsumerListActivityTest {

    /**
     * The adapter is read again on every call instead of being cached, so each waitUntil poll sees
     * data loaded after the last check.
     */
    @SuppressWarnings("unchecked")
    static List<ConsumerEntity> rows(MedicineConsumerListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rec_view);
        return ((BaseQuickAdapter<ConsumerEntity, ?>) list.getAdapter()).getData();
    }

    /**
     * Keeps the row order, so tests can compare against an exact list as well as test membership.
     */
    static List<String> names(List<ConsumerEntity> rows) {
        List<String> names = new ArrayList<>();
        for (ConsumerEntity c : rows) {
            names.add(c.getName());
        }
        return names;
    }



    /**
     * The login comes before the activity is built, so its first request is made for that doctor.
     * Waiting for a non-empty list lets tests index rows at once.
     */
    private MedicineConsumerListActivity open() {
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        MedicineConsumerListActivity activity = Robolectric.buildActivity(MedicineConsumerListActivity.class,
                MedicineConsumerListActivity.getIntent(RuntimeEnvironment.getApplication(), "1")).setup().get();
        TestServer.waitUntil(() -> !rows(activity).isEmpty());
        return activity;
    }

    @Test
    public void listShowsTheDoctorsPatientsAndARowOpensThePatientFile() {
        MedicineConsumerListActivity activity = open();
        List<String> names = names(rows(activity));
        assertTrue(names.containsAll(List.of("王小红", "陈建国", "赵丽", "Amy")));
        // The patient the TCM doctor opens by id in the detail tests must not be listed for this
        // doctor.
        assertTrue(!names.contains("孙伟"));

        RecyclerView list = activity.findViewById(R.id.rec_view);
        // Measuring and laying out at a phone-sized frame makes the RecyclerView bind its rows, so
        // position 0 has a view holder to click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MedicineConsumerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(rows(activity).get(0).getId(), next.getStringExtra("extra_id"));
    }

    @Test
    public void searchFindsByNameOrPhoneAndAnUnknownTextShowsNone() {
        // The patient is added before open(), so it is already on the server when the list loads.
        String id = TestServer.get().addConsumer(TestServer.WESTERN_DOCTOR, "钱多多");
        MedicineConsumerListActivity activity = open();
        EditText search = activity.findViewById(R.id.et_search);

        // A prefix of the name is enough to narrow the list to that single patient.
        search.setText("钱多");
        TestServer.waitUntil(() -> names(rows(activity)).equals(List.of("钱多多")));
        // The phone number is taken from the stored patient, so this search matches whatever
        // number the server gave it.
        search.setText(DataRepository.getInstance().queryConsumerDetail(id).blockingGet().data.phone);
        TestServer.waitUntil(() -> names(rows(activity)).equals(List.of("钱多多")));
        search.setText("无此患者");
        TestServer.waitUntil(() -> rows(activity).isEmpty());
    }

    @Test
    public void thePatientCountsThePrescriptionsIssuedAndTheConsultationsOpened() {
        // The patient is prescribed once and has one consultation opened through queryChat. The
        // row must then show one prescription and the stored service count must be 1.
        String id = TestServer.get().addConsumer(TestServer.WESTERN_DOCTOR, "常卫东");
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
        WesternSteps.prescribe(id, "原发性高血压");
        DataRepository.getInstance().queryChat(id).blockingGet();
        MedicineConsumerListActivity activity = open();
        TestServer.type(activity, R.id.et_search, "常卫东");
        TestServer.waitUntil(() -> names(rows(activity)).equals(List.of("常卫东")));
        assertEquals("处方数：1", TestServer.text(TestServer.row(activity.findViewById(R.id.rec_view), 0), R.id.tv_rp_count));
        assertEquals(1, DataRepository.getInstance().queryConsumerDetail(id).blockingGet().data.getServiceCount());
    }
}
