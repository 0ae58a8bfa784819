/*
 * Hosts a single prescription-record list in search mode and filters it by the text the user
 * enters. The type extra in the intent picks the list: 1 for the TCM records, 2 for the medicine
 * records. Other values host no list, and doSearch then does nothing. Search input is wired
 * through the inherited doSearchSoftInput, whose listener hands each submitted string to doSearch.
 */
package com.dordator.xzard.workjava.tcm.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.tcm.home.fragment.MedicinePrescriptionRecordListFragment;
import com.dordator.xzard.workjava.tcm.home.fragment.TCMPrescriptionRecordListFragment;
import com.dordator.xzard.workjava.utils.UiUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

public class PrescriptionRecordSearchActivity extends StyleActivity implements View.OnClickListener {
    private ImageView backImageView;
    private EditText searchEditTextView;
    private TextView searchView;
    /**
     * Intent extra key for the list type; getIntent writes it and onCreate reads it with a default
     * of 0.
     */
    public static final String TYPE = "type";

    private TCMPrescriptionRecordListFragment tcmListFragment;
    private MedicinePrescriptionRecordListFragment medicineListFragment;

    private int type;
    private ImageView clearImageView;

    public static Intent getIntent(Context context, int type) {
        Intent intent = new Intent(context, PrescriptionRecordSearchActivity.class);
        intent.putExtra(TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prescription_record_layout);
        translucentStatus();
        UiUtils.setStatusBarEmptyViewHeight(findViewById(R.id.status_top_view));
        initView();

        // type is read after initView, but doSearch only reads it when the listener fires, by
        // which time it is set.
        type = getIntent().getIntExtra(TYPE, 0);
        if (type == 1) {
            tcmListFragment = TCMPrescriptionRecordListFragment.getInstance(true);
            // commitNowAllowingStateLoss attaches the fragment at once, so the fragment field is
            // set and hosted before any search can reach it.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, tcmListFragment).commitNowAllowingStateLoss();
        } else if (type == 2) {
            medicineListFragment = MedicinePrescriptionRecordListFragment.getInstance(true);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, medicineListFragment).commitNowAllowingStateLoss();
        }
    }

    private void initView() {

        searchEditTextView = findViewById(R.id.et_search);
        searchEditTextView.requestFocus();
        backImageView = findViewById(R.id.iv_back);
        ViewUitls.setViewVisible(backImageView, true);
        backImageView.setOnClickListener(this);

        searchView = findViewById(R.id.search_view);

        clearImageView = findViewById(R.id.iv_clear);

        // Reuses the hint from the record list screen; the listener passes the entered content on
        // to doSearch.
        doSearchSoftInput(PrescriptionRecordListActivity.SEARCH_HINT, searchView, searchEditTextView, clearImageView,
                this, new SingleClickListener() {
                    @Override
                    public void singleClick(String content) {
                        doSearch(content);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * 搜索内容
     */
    private void doSearch(String content) {
        // The two checks exclude each other because type holds one value; a null fragment field,
        // as with type 0, skips the update.
        if (type == 1) {
            if (tcmListFragment != null) {
                tcmListFragment.updateList(content);
            }
        }
        if (type == 2) {
            if (medicineListFragment != null) {
                medicineListFragment.updateList(content);
            }
        }
    }


}
