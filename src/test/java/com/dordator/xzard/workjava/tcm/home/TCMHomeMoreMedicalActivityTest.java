/*
 * Robolectric tests of the "more" screen's book and herb-encyclopedia tabs. Each test builds
 * TCMHomeMoreMedicalActivity with a tab key, finds the matching fragment's view, and polls its
 * RecyclerView until the expected rows load. Some results are checked twice: on screen, and again
 * by reading from DataRepository directly with blocking calls. The collection test logs in as a
 * new doctor, so it starts with no books collected.
 */
package com.dordator.xzard.workjava.tcm.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordator.xzard.R;
import com.dordator.xzard.TestServer;
import com.dordator.xzard.data.models.TCMBookBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.DataSource;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.workflow.WebViewActivity;
import com.dordator.xzard.workjava.tcm.home.fragment.TCMBookListFragment;
import com.dordator.xzard.workjava.tcm.home.fragment.TCMDrugInfoListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/**
 * The TCM first tab's "more" opens the books and the herb encyclopedia; a book is
 * collected and opened, a herb found and its details shown.
 */
@RunWith(RobolectricTestRunner.class)
public class TCMHomeMoreMedicalActivityTest {

    /**
     * Returns the view of the first attached fragment of the given class; it fails the test with
     * an AssertionError when no such fragment exists.
     */
    private static View tab(TCMHomeMoreMedicalActivity screen, Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.requireView();
            }
        }
        throw new AssertionError(tab + " not shown");
    }

    private static TextView textOfRow(RecyclerView list, int position, int id) {
        return TestServer.row(list, position).findViewById(id);
    }

    /**
     * Fetches page 1 of the "book" list straight from the repository, independent of any screen
     * state.
     */
    private static List<TCMBookBean> books() {
        return DataRepository.getInstance().getTCMBookList("book", 1).blockingFirst().getData().list;
    }

    @Test
    public void collectsABookAndOpensIt() {
        // A new doctor has nothing collected yet, so the first book starts with the "收藏" label.
        TestServer.loginAsNewDoctor("TCM");
        TCMHomeMoreMedicalActivity screen = Robolectric.buildActivity(TCMHomeMoreMedicalActivity.class,
                TCMHomeMoreMedicalActivity.getIntent(RuntimeEnvironment.getApplication(), "book")).setup().get();
        RecyclerView list = tab(screen, TCMBookListFragment.class).findViewById(R.id.rec_view);
        TestServer.waitUntil(() -> TestServer.items(list).size() == 5);
        assertEquals("黄帝内经", textOfRow(list, 0, R.id.tv_title).getText().toString());
        assertEquals("收藏", textOfRow(list, 0, R.id.tv_collect).getText().toString());

        TestServer.row(list, 0).findViewById(R.id.tcm_collect_layout).performClick();
        // The label change is asynchronous, and the repository check then confirms the server
        // recorded the collection.
        TestServer.waitUntil(() -> "已收藏".equals(textOfRow(list, 0, R.id.tv_collect).getText().toString()));
        assertEquals(1, books().get(0).getIsCollection());

        TestServer.row(list, 0).performClick();
        Intent book = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), book.getComponent().getClassName());
        // The book opens in WebViewActivity through a viewer address that wraps the test server's
        // PDF path as its src parameter.
        assertEquals("https://viewer.example/pdf?src=" + TestServer.get().baseUrl() + "/books/1.pdf", book.getStringExtra("extra_url"));
    }

    @Test
    public void findsAHerbByItsPinyinAndShowsItsDetails() {
        TestServer.login(TestServer.TCM_DOCTOR, TestServer.PASSWORD);
        TCMHomeMoreMedicalActivity screen = Robolectric.buildActivity(TCMHomeMoreMedicalActivity.class,
                TCMHomeMoreMedicalActivity.getIntent(RuntimeEnvironment.getApplication(), "tcm")).setup().get();
        View herbs = tab(screen, TCMDrugInfoListFragment.class);
        RecyclerView list = herbs.findViewById(R.id.rec_view);
        TestServer.waitUntil(() -> TestServer.items(list).size() == 5);
        ((EditText) herbs.findViewById(R.id.et_patient)).setText("suanzao");
        TestServer.waitUntil(() -> TestServer.items(list).size() == 1);
        assertEquals("酸枣仁", textOfRow(list, 0, R.id.tv_title).getText().toString());

        TestServer.row(list, 0).performClick();
        Intent detail = Shadows.shadowOf(screen).getNextStartedActivity();
        TCMDrugInfoDetailActivity herb = Robolectric.buildActivity(TCMDrugInfoDetailActivity.class, detail).setup().get();
        TextView name = herb.findViewById(R.id.drug_name);
        // The detail screen loads the herb asynchronously, so the name is polled until it is
        // non-empty.
        TestServer.waitUntil(() -> name.getText().length() > 0);
        assertEquals("酸枣仁", name.getText().toString());
        assertEquals("养心补肝，宁心安神，敛汗，生津。",
                ((TextView) herb.findViewById(R.id.tv_indications)).getText().toString());
    }

    @Test
    public void aBookCollectedTwiceIsCollectedOnce() {
        TestServer.loginAsNewDoctor("TCM");
        DataSource repository = DataRepository.getInstance();
        // Collects book "2" twice and book "3" once; a single cancel of "2" must still leave it
        // uncollected.
        repository.dealCollect("2").blockingFirst();
        repository.dealCollect("2").blockingFirst();
        repository.dealCollect("3").blockingFirst();
        // One removal undoes the double collection; the other book stays collected.
        repository.cancleTCMBookListCollect("2").blockingFirst();
        // Index 1 holds book "2" and index 2 holds book "3" in the first page of the list.
        assertEquals(0, books().get(1).getIsCollection());
        assertEquals(1, books().get(2).getIsCollection());

        Response<Void> unknown = repository.dealCollect("99").blockingFirst();
        // Collecting an id with no book returns a non-zero status.
        assertNotEquals(0, unknown.getStatus());
        // A second new login gives a different doctor, for whom book "3" shows as not collected,
        // so collections belong to each doctor.
        TestServer.loginAsNewDoctor("TCM");
        assertEquals(0, books().get(2).getIsCollection());
    }
}
