/*
 * Shared holder between a download listener that posts DownloadStatus values and an observer of
 * them; the field is nullable but starts filled.
 */
package download

import androidx.lifecycle.MutableLiveData

/**
 * Carries a download queue's status from its listener to the screen that waits for it.
 */
class CDownloadStatusLiveData {
    var downloadStatus: MutableLiveData<DownloadStatus>? = MutableLiveData()
}
