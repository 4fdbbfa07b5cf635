/*
 * Base for FileDownloader listeners: the constructor stores the shared status holder, and
 * subclasses post their updates into it through the protected field.
 */
package download;

import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * A FileDownloader listener that reports to a screen through downloadStatusLiveData.
 */
public abstract class LZTFileDownloadListener extends FileDownloadListener {
    protected CDownloadStatusLiveData downloadStatusLiveData;

    public LZTFileDownloadListener(CDownloadStatusLiveData downloadStatusLiveData) {
        this.downloadStatusLiveData = downloadStatusLiveData;
    }
}
