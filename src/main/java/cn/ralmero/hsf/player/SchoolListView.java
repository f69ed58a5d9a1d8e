/*
 * A single callback that receives a list of schools to display.
 */
package cn.ralmero.hsf.player;

import cn.ralmero.hsf.bean.SchoolInfo;

import java.util.List;

public interface SchoolListView {
    void showSchools(List<SchoolInfo> list);
}
