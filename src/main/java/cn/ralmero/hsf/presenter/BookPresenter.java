/*
 * Loads a book's info or a class's details through ClassApi and passes each result to
 * BookClassView. Both responses go through ContentExtractor first, and the view is called only
 * from the success callbacks.
 */
package cn.ralmero.hsf.presenter;

import android.content.Context;

import cn.ralmero.hsf.base.BaseRequest;
import cn.ralmero.hsf.bean.BookInfo;
import cn.ralmero.hsf.bean.ClassInfo;
import cn.ralmero.hsf.net.ApiSubscriber;
import cn.ralmero.hsf.net.ContentExtractor;
import cn.ralmero.hsf.net.ResultCallback;
import cn.ralmero.hsf.net.api.ClassApi;
import cn.ralmero.hsf.player.BookClassView;

public class BookPresenter extends BaseRequest<BookClassView> {
    public BookPresenter(Context context, BookClassView view) {
        super(context, view);
    }

    public void loadBookInfo(String bookId) {
        ApiSubscriber<BookInfo> subscriber = new ApiSubscriber<>(new ResultCallback<BookInfo>() {
            @Override
            public void onResult(BookInfo info) {
                view.showBookInfo(info);
            }
        }, context, false);

        execute(apiClient.create(ClassApi.class).getBookInfo(bookId).map(new ContentExtractor()), subscriber);
    }

    /**
     * courseId, courseName and isEbook are not sent with the request; the callback captures them
     * and returns them with the loaded class.
     */
    public void loadClassDetail(String classId, String courseId, String courseName, boolean isEbook) {
        ApiSubscriber<ClassInfo> subscriber = new ApiSubscriber<>(new ResultCallback<ClassInfo>() {
            @Override
            public void onResult(ClassInfo classInfo) {
                view.showClassDetail(classInfo, courseId, courseName, isEbook);
            }
        }, context, false);

        execute(apiClient.create(ClassApi.class).getClassInfo(classId)
                .map(new ContentExtractor()), subscriber);
    }
}
