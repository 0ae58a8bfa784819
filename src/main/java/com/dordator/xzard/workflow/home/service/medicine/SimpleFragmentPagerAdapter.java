/*
 * Supplies the two tabs of the medicine screen: position 0 is a RecipeFragment titled as the
 * prescription pad and position 1 a DailyMedicineFragment titled as common medicines.
 */
package com.dordator.xzard.workflow.home.service.medicine;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dordator.xzard.workflow.home.service.medicine.rp.RecipeFragment;

/**
 * {@link FragmentPagerAdapter} that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public final class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * getCount returns this, so the pager only asks getItem and getPageTitle for positions 0 and
     * 1.
     */
    private final static int FragmentSize = 2;

    private Context context;

    public SimpleFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so
        // each call builds a fresh instance.
        if (position == 1) {
            return new DailyMedicineFragment();
        } else if (position == 0) {
            return new RecipeFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return FragmentSize;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Every position other than 1 gets the prescription title, matching position 0 in getItem.
        if (position == 1) {
            return "常用药";
        } else {
            return "处方笺";
        }
    }
}
