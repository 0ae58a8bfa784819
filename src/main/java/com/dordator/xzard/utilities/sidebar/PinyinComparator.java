package com.dordator.xzard.utilities.sidebar;

import java.util.Comparator;

/**
 * Orders items by their sidebar letter, A to Z, with "#" after every letter.
 */
public class PinyinComparator implements Comparator<BaseSideBar> {

    @Override
    public int compare(BaseSideBar o1, BaseSideBar o2) {
        String l1 = o1.getSortLetters();
        String l2 = o2.getSortLetters();
        if ("#".equals(l1) && !"#".equals(l2)) {
            return 1;
        }
        if ("#".equals(l2) && !"#".equals(l1)) {
            return -1;
        }
        return l1.compareTo(l2);
    }
}
