package cn.ralmero.hsf.net;

public interface ProgressListener {

    /**
     * 实时进度返回
     *
     * @param bytes 目前已经获取到的长度
     * @param total 总长度
     * @param done  是否结束
     */
    void onProgress(long bytes, long total, boolean done);

}
