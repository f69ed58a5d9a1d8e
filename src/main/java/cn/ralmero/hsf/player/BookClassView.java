package cn.ralmero.hsf.player;

import cn.ralmero.hsf.bean.BookInfo;
import cn.ralmero.hsf.bean.ClassInfo;

public interface BookClassView {

    void showBookInfo(BookInfo bookInfo);

    /**
     * BookPresenter passes its classType, msgType and isOneList arguments here, in that order.
     */
    void showClassDetail(ClassInfo classInfo, String classId, String type, boolean isOneOne);

}
