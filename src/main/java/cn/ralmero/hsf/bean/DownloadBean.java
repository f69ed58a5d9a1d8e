/*
 * Holds download sizes and a progress value; the two sizes can only be written here, while
 * progress is both written and read back.
 */
package cn.ralmero.hsf.bean;

public class DownloadBean {

    private long totalFileSize;
    private long currentFileSize;
    private int progress;

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public void setCurrentFileSize(long currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
