package com.galroLio;

import java.util.Comparator;

/**
 * Orders venue rows by group: "HOT" first, then "A" to "Z", then "#".
 */
public class PinyinComparator implements Comparator<GroupMemberBean> {

    @Override
    public int compare(GroupMemberBean o1, GroupMemberBean o2) {
        return rank(o1.getSortLetters()) - rank(o2.getSortLetters());
    }

    private int rank(String letters) {
        if ("HOT".equals(letters)) {
            return 0;
        }
        if ("#".equals(letters)) {
            return 27;
        }
        return letters.charAt(0) - 'A' + 1;
    }
}
