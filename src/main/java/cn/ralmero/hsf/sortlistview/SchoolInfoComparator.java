/*
 * Orders SchoolInfo items by their sort letters: "@" sorts before every other letter, "#" sorts
 * after them, and the rest compare as strings.
 */
package cn.ralmero.hsf.sortlistview;

import android.text.TextUtils;

import cn.ralmero.hsf.bean.SchoolInfo;

import java.util.Comparator;

/**
 * 按照字母排序
 */
public class SchoolInfoComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareSchools((SchoolInfo) lhs, (SchoolInfo) rhs);
    }

    /**
     * Equal letters return 0 first, so two "@" items tie. "@" against "B" gives -1, and "#"
     * against "B" gives 1.
     */
    public int compareSchools(SchoolInfo lhs, SchoolInfo rhs) {
        if (TextUtils.equals(lhs.getSortLetters(), rhs.getSortLetters())) {
            return 0;
        } else if (TextUtils.equals(lhs.getSortLetters(), "@") || TextUtils.equals(rhs.getSortLetters(), "#")) {
            return -1;
        } else if (TextUtils.equals(lhs.getSortLetters(), "#") || TextUtils.equals(rhs.getSortLetters(), "@")) {
            return 1;
        } else {
            return lhs.getSortLetters().compareTo(rhs.getSortLetters());
        }
    }

}
