/*
 * Exercises a patient's health-file screens under Robolectric against the test server. The tests
 * cover the base info and monitoring-project list reached from a group member's detail, the
 * per-indicator chart and table of a monitoring project, and the check-report list. setUp adds a
 * fresh patient for the western doctor and logs in as that doctor. As a result, readings added
 * with addReading are the only data that patient has. Each next screen is built by open() from the
 * intent the previous one recorded. page() finds the fragment hosted inside an activity by its
 * class.
 */
package com.dordator.xzard.workjava.healthmonitoring.activity;

import static com.dordator.xzard.TestServer.text;
import static com.dordator.xzard.TestServer.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.AddGroupBean;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workflow.home.patient.detail.ConsumerDetailActivity;
import com.dordator.xzard.workflow.WebViewActivity;
import com.dordator.xzard.workjava.healthmonitoring.fragment.ConsumerHealthMonitoringFragment;
import com.dordator.xzard.workjava.healthmonitoring.fragment.HealthMonitoringChartFragment;
import com.dordator.xzard.workjava.healthmonitoring.fragment.HealthMonitoringFormFragment;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** A patient's health file, its monitoring charts and tables, and its check reports. */
@RunWith(RobolectricTestRunner.class)
public class ConsumerHeathFilesActivityTest {

    /**
     * Milliseconds in a day, used to back-date readings. Because DAY is long, products such as 20
     * * DAY are computed in long arithmetic.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Id of the patient created for the current test in setUp.
     */
    private String id;

    @Before
    public void setUp() {
        // Adds the patient directly on the test server under the western doctor and returns its
        // id. The login that follows makes the screens act as that doctor.
        id = TestServer.get().addConsumer(TestServer.WESTERN_DOCTOR, "岳明");
        TestServer.login(TestServer.WESTERN_DOCTOR, TestServer.PASSWORD);
    }


    /**
     * setup() drives the activity through create, start and resume, so its views exist when it is
     * returned.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns the first fragment of the given type among the activity's support fragments. The
     * activity must be a FragmentActivity, or the cast throws.
     */
    private static <T extends Fragment> T page(Activity activity, Class<T> type) {
        for (Fragment f : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // A missing page fails the test with the fragment's class name instead of returning null.
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void healthFileShowsBaseAndDetailInfoAndTheMonitoringProjects() {
        // The patient as a group lists it (the group's detail opens this screen from a member).
        AddGroupBean group = new AddGroupBean();
        // Putting the patient id in the group name keeps this test's group distinct from other
        // groups on the server.
        group.setName("监测" + id);
        DataRepository.getInstance().addGroup(group).blockingFirst();
        // The new group's id is read back from queryGroupList by that unique name.
        String groupId = DataRepository.getInstance().queryGroupList().blockingFirst().data.stream()
                .filter(g -> g.name.equals("监测" + id)).findFirst().get().groupId;
        group.setGroupId(groupId);
        group.setConsumers(java.util.List.of(id));
        DataRepository.getInstance().updateGroup(group).blockingFirst();
        // The group's only member is taken from queryGroupDetail, which is the entity the detail
        // screen is opened with.
        ConsumerEntity patient = DataRepository.getInstance().queryGroupDetail(groupId).blockingFirst().data.consumers.get(0);
        ConsumerDetailActivity detail = open(ConsumerDetailActivity.class,
                ConsumerDetailActivity.getIntent(RuntimeEnvironment.getApplication(), patient));
        detail.findViewById(R.id.health_files_txt).performClick();
        ConsumerHeathFilesActivity files = open(ConsumerHeathFilesActivity.class, shadowOf(detail).getNextStartedActivity());

        // Birthday and height were never set, so both show "暂未录入". The wait covers the
        // asynchronous load of the file.
        TestServer.waitUntil(() -> "岳明".equals(text(files, R.id.name_txt)) && "暂未录入".equals(text(files, R.id.brithday_txt))
                && "暂未录入".equals(text(files, R.id.height_txt)));
        assertEquals(patient.phone, text(files, R.id.phone_txt));
        RecyclerView projects = page(files, ConsumerHealthMonitoringFragment.class).getView().findViewById(R.id.rec_view);
        // The project list has seven rows. Row 1 is blood pressure and row 4 is check reports.
        TestServer.waitUntil(() -> TestServer.items(projects).size() == 7);
        assertEquals("血压监测", ((TextView) row(projects, 1).findViewById(R.id.monitoring_txt)).getText().toString());
        assertEquals("检查报告", ((TextView) row(projects, 4).findViewById(R.id.monitoring_txt)).getText().toString());
        // Tapping a project's image opens a WebViewActivity. Its URL carries the patient id as
        // "&consumer=<id>&".
        row(projects, 1).findViewById(R.id.bg_img).performClick();
        Intent page = shadowOf(files).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("extra_url").contains("&consumer=" + id + "&"));
    }

    @Test
    public void readingsShowPerIndicatorInTheChartAndTheTable() {
        // Adds three readings of project "2" within the last two days and one 20 days back.
        long now = System.currentTimeMillis();
        TestServer.get().addReading(id, "2", "收缩压", 135, now - 2 * DAY);
        TestServer.get().addReading(id, "2", "收缩压", 128, now - DAY);
        TestServer.get().addReading(id, "2", "舒张压", 84, now - DAY);
        TestServer.get().addReading(id, "2", "收缩压", 150, now - 20 * DAY);
        HealthMonitoringActivity monitoring = open(HealthMonitoringActivity.class,
                HealthMonitoringActivity.getIntent(RuntimeEnvironment.getApplication(), id, "2", "血压监测", 2));

        // The chart shows two data sets, systolic and diastolic. It holds 3 entries: 135 and 128
        // systolic, plus 84 diastolic. The 150 reading from 20 days ago falls outside what is
        // drawn.
        LineChart chart = page(monitoring, HealthMonitoringChartFragment.class).getView().findViewById(R.id.line_chart);
        TestServer.waitUntil(() -> chart.getData() != null);
        assertEquals(2, chart.getLineData().getDataSetCount());
        assertEquals(3, chart.getLineData().getEntryCount());
        // The right-hand checkbox is heart rate. It has no readings, so it is disabled.
        CheckBox heartRate = monitoring.findViewById(R.id.chart_name_right_txt);
        assertEquals("心率", heartRate.getText().toString());
        assertFalse(heartRate.isEnabled());

        RecyclerView table = page(monitoring, HealthMonitoringFormFragment.class).getView().findViewById(R.id.rec_view);
        // The table also leaves out the old reading, giving 3 rows. Row 0 is the newer systolic
        // value, 128, shown as a float, "128.0".
        TestServer.waitUntil(() -> TestServer.items(table).size() == 3);
        assertEquals("收缩压", ((TextView) row(table, 0).findViewById(R.id.monitoring_name_txt)).getText().toString());
        assertEquals("128.0", ((TextView) row(table, 0).findViewById(R.id.monitoring_value_txt)).getText().toString());
    }

    @Test
    public void aLaterIndicatorsCheckboxTogglesItsOwnLineWhenAnEarlierOneHasNoReadings() {
        // Only diastolic has a reading, so the first indicator, systolic, has no data.
        TestServer.get().addReading(id, "2", "舒张压", 84, System.currentTimeMillis() - DAY);
        HealthMonitoringActivity monitoring = open(HealthMonitoringActivity.class,
                HealthMonitoringActivity.getIntent(RuntimeEnvironment.getApplication(), id, "2", "血压监测", 2));
        LineChart chart = page(monitoring, HealthMonitoringChartFragment.class).getView().findViewById(R.id.line_chart);
        TestServer.waitUntil(() -> chart.getData() != null);
        CheckBox diastolic = monitoring.findViewById(R.id.chart_name_center_txt);
        assertEquals("舒张压", diastolic.getText().toString());
        // The one diastolic reading is the only entry drawn.
        assertEquals(1, chart.getLineData().getEntryCount());

        // Unchecking diastolic removes its line, so the count drops from 1 to 0. Checking it again
        // restores the line, even though the earlier systolic set is empty.
        diastolic.performClick();
        assertEquals(0, chart.getLineData().getEntryCount());
        diastolic.performClick();
        assertEquals(1, chart.getLineData().getEntryCount());
    }

    @Test
    public void aProjectWithNoReadingsDrawsNoLine() {
        // Project "4" has no readings for this patient.
        HealthMonitoringActivity monitoring = open(HealthMonitoringActivity.class,
                HealthMonitoringActivity.getIntent(RuntimeEnvironment.getApplication(), id, "4", "心电监测", 4));
        LineChart chart = page(monitoring, HealthMonitoringChartFragment.class).getView().findViewById(R.id.line_chart);
        // Chart data is still set, with zero data sets, so the wait ends.
        TestServer.waitUntil(() -> chart.getData() != null);
        assertEquals(0, chart.getLineData().getDataSetCount());
        // The left checkbox is disabled, and the chart shows the no-data string.
        assertFalse(monitoring.findViewById(R.id.chart_name_left_txt).isEnabled());
        assertEquals(monitoring.getString(R.string.no_monitoring_data), chart.getNoDataText());
    }

    @Test
    public void checkReportsAreListed() {
        // Seeded patient 2001 has exactly one report.
        HealthMonitoringReportActivity reports = open(HealthMonitoringReportActivity.class,
                HealthMonitoringReportActivity.getIntent(RuntimeEnvironment.getApplication(), "2001", "检查报告"));
        RecyclerView list = reports.findViewById(R.id.rec_view);
        TestServer.waitUntil(() -> TestServer.items(list).size() == 1);
        assertEquals("血常规", ((TextView) row(list, 0).findViewById(R.id.report_name_txt)).getText().toString());
        // The date label may carry a prefix, so only its ending is checked.
        assertTrue(((TextView) row(list, 0).findViewById(R.id.report_date_txt)).getText().toString().endsWith("2026-12-01"));
    }
}
