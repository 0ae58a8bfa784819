/*
 * Edits one free-text unit for the Usage. The "unittype" argument decides whether the text becomes
 * the use unit or the package unit. No option list is fetched here, so selectData does nothing. On
 * save, a non-empty entry is written to the chosen field, an empty one leaves the Usage unchanged,
 * and the soft keyboard is hidden.
 */
package com.dordator.xzard.workflow.home.service.medicine.rp.detail.self;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;

import com.dordator.xzard.R;
import com.dordator.xzard.data.models.Usage;

/**
 * 编辑
 *
 */

public class RpUnitBySelfFragment extends RpSelfBaseFragment {
    public static final String TAG = "RpUseUnitBySelfFragment";

    @BindView(R.id.useunit_edit)
    EditText useunit_edit;

    /**
     * Read from the arguments in onCreate and defaults to USEUNIT when the argument is absent.
     */
    private int type;
    public static final String UNITTYPE = "unittype";
    public static final int USEUNIT = 0;
    public static final int PACKAGEUNIT = 1;

    public static RpUnitBySelfFragment newInstance(Usage usage, int type) {
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_USAGE", usage);
        args.putInt(UNITTYPE, type);
        RpUnitBySelfFragment fragment = new RpUnitBySelfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt(UNITTYPE, USEUNIT);
    }

    @Override
    protected String initTitle() {
        return "自定义单位";
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_rp_unit_self;
    }

    @Override
    protected void selectData(String date, String type) {

    }


    @Override
    protected void updateUsage() {
        if (!TextUtils.isEmpty(useunit_edit.getText().toString())) {
            // Any value other than USEUNIT, including values outside the two constants, writes to
            // the package unit.
            if (type == USEUNIT) {
                usage.setUseUnit(useunit_edit.getText().toString());
            } else {
                usage.setPackageUnit(useunit_edit.getText().toString());
            }
        }
        // The keyboard is hidden here because the base class calls onBackPressed right after
        // updateUsage returns.
        InputMethodManager imm =
                (InputMethodManager) getActivity().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(useunit_edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


}
