/*
 * A single callback that receives a loaded ClassInfo for display.
 */
package cn.ralmero.hsf.player;

import cn.ralmero.hsf.bean.ClassInfo;

public interface ClassInfoView {

    void showClassInfo(ClassInfo classInfo);
}
