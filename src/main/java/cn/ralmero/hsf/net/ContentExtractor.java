/*
 * Maps a response wrapper to its content, throwing ApiException with the server's error text
 * whenever that text is non-empty.
 */
package cn.ralmero.hsf.net;

import android.text.TextUtils;

import rx.functions.Func1;

public class ContentExtractor<T> implements Func1<HttpResult<T>, T> {

    @Override
    public T call(HttpResult<T> tHttpResult) {
        if (!TextUtils.isEmpty(tHttpResult.getError())) {
            throw new ApiException(tHttpResult.getError());
        }
        return tHttpResult.getContent();
    }
}
