/*
 * Pager adapter over a list of fragments and titles that can mark pages for refresh.
 * fragmentsUpdateFlag holds one flag per page, and getCount reallocates it, all false, whenever
 * its length no longer matches the list. The update methods set flags and call
 * notifyDataSetChanged. getItemPosition then reports flagged pages as changed, and instantiateItem
 * passes each flagged fragment to reflashFragment and clears its flag.
 */
package com.dordator.xzard.workflow.base;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentAdapter<T extends Fragment> extends FragmentPagerAdapter {

  protected List<T> fragments;
  protected List<String> titles;
  protected boolean[] fragmentsUpdateFlag;

  /**
   * Called for a page whose flag is set; the fragment it returns is what instantiateItem hands to
   * the pager.
   */
  protected abstract T reflashFragment(T fragment, int position);

  public BaseFragmentAdapter(FragmentManager fm) {
    super(fm);
  }

  public BaseFragmentAdapter(FragmentManager fm, List<T> list) {
    super(fm);
    // Uses the given list as is; titles are only added by addFragment.
    this.fragments = list;
  }

  /**
   * Returns this so calls can be chained; fragments and titles grow together, so index i in each
   * belongs to the same page.
   */
  public BaseFragmentAdapter<T> addFragment(T f, String title) {
    if (null == fragments) {
      fragments = new ArrayList<>();
    }

    if (null == titles) {
      titles = new ArrayList<>();
    }

    fragments.add(f);
    titles.add(title);
    return this;
  }

  @Override
  public CharSequence getPageTitle(int position) {

    // An empty or null title falls back to the superclass's title.
    return TextUtils.isEmpty(titles.get(position)) ? super.getPageTitle(position)
        : titles.get(position);
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public int getCount() {

    // Resizing here resets every flag and keeps the array the same length as the list after pages
    // are added.
    if (fragments != null && (fragmentsUpdateFlag == null
        || fragmentsUpdateFlag.length != fragments.size())) {
      fragmentsUpdateFlag = new boolean[fragments.size()];
    }
    return fragments == null ? 0 : fragments.size();
  }

  //这里返回FragmentStatePagerAdapter.POSITION_NONE，ViewPager就会删除原有的view并重新增加新的view
  //返回FragmentStatePagerAdapter.POSITION_UNCHANGED，ViewPager就不重新绘制view
  @Override
  public int getItemPosition(Object object) {
    String str = object.toString();
    // Takes the second-to-last character of the object's string form and parses it as a digit; the
    // modulo keeps the index within the array, e.g. digit 7 with 3 pages gives index 1.
    str = str.substring(str.length() - 2, str.length() - 1);
    int index = Integer.parseInt(str) % fragmentsUpdateFlag.length;
    if (fragmentsUpdateFlag[index]) {
      // POSITION_NONE makes the pager drop this page and instantiate it again.
      return POSITION_NONE;
    }
    return POSITION_UNCHANGED;
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {

    Fragment fragment = (Fragment) super.instantiateItem(container, position);
    // Clearing the flag after the refresh means each update calls reflashFragment once for that
    // page.
    if (fragmentsUpdateFlag[position % fragmentsUpdateFlag.length]) {
      fragment = reflashFragment((T) fragment, position);
      fragmentsUpdateFlag[position % fragmentsUpdateFlag.length] = false;
    }
    return fragment;
  }

  public void updateFragment(int position) {
    fragmentsUpdateFlag[position] = true;
    notifyDataSetChanged();
  }

  public void updateFragments(boolean[] flags) {
    // The array is used as given; getCount replaces it if its length differs from the page count.
    fragmentsUpdateFlag = flags;
    notifyDataSetChanged();
  }

  public void updateAllFragments() {
    // getCount runs first, so the new array matches the current page count.
    fragmentsUpdateFlag = new boolean[getCount()];
    for (int i = 0; i < fragmentsUpdateFlag.length; i++) {
      fragmentsUpdateFlag[i] = true;
    }
    notifyDataSetChanged();
  }
}
