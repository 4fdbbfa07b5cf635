/*
 * Immutable value built once per update. The state is a plain string, so the posting listener and
 * the observing screen must agree on its exact text.
 */
package download;

/**
 * A download's state as the listeners post it: "downloading" with its progress (0..100),
 * "failed", or "unzip" once every file of the queue is in place.
 */
public class DownloadStatus {
    private final int progress;
    private final String downloadStatus;

    public DownloadStatus(int progress, String downloadStatus) {
        this.progress = progress;
        this.downloadStatus = downloadStatus;
    }

    public int getProgress() {
        return progress;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }
}
