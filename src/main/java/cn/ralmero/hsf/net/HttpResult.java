package cn.ralmero.hsf.net;

/**
 * The envelope of every API answer: an error text, empty on success, and the content.
 */
public class HttpResult<T> {

    private String error;
    private T content;

    public String getError() {
        return error;
    }

    public T getContent() {
        return content;
    }
}
