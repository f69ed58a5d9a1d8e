package cn.ralmero.hsf.player;

import cn.ralmero.hsf.bean.BookInfo;
import cn.ralmero.hsf.bean.ClassInfo;

public interface BookClassView {

    void showBookInfo(BookInfo bookInfo);

    /**
     * BookPresenter passes its courseId, courseName and isEbook arguments here, in that order.
     */
    void showClassDetail(ClassInfo classInfo, String courseId, String courseName, boolean isEbook);

}
