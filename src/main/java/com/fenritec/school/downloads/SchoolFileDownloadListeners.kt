/*
 * Downloads files through a shared FileDownloader listener and reports the outcome to a
 * CDownloadStatusLiveData as DownloadStatus values tagged "downloading", "failed" or "unzip". Each
 * finished task is unzipped on an IO thread when its path ends in ".zip". A single counter, shared
 * by every task in the queue, is compared with taskNumber after each unzip. When it reaches
 * taskNumber, the listener plays a sound, dismisses the progress dialog and posts "unzip". Errors
 * dismiss the dialog and post "failed" right away. The listener is meant to be created once per
 * queue, with taskNumber equal to the number of tasks in it.
 */
package com.fenritec.school.downloads

import android.util.Log

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.fenritec.common.base.BaseApplication
import com.fenritec.common.scheduler.RxScheduler
import com.fenritec.common.scheduler.task.IOTask
import com.fenritec.common.utils.LZTFileUtils
import com.fenritec.common.utils.ZDLog
import com.fenritec.school.fragment.spelling.tools.GameLevel
import com.fenritec.school.fragment.spelling.tools.ThreadAudio.PlayAudio

import download.CDownloadStatusLiveData
import download.DownloadStatus
import download.LZTFileDownloadListener
import download.ProgressDialogUtil

/**
 * taskNumber is the count of tasks that must be counted through number before "unzip" is posted.
 */
class SchoolFileDownloadListeners(downloadStatusLiveData: CDownloadStatusLiveData, var taskNumber: Int) : LZTFileDownloadListener(downloadStatusLiveData) {
    private val TAG = "SchoolFileDownloadListener"

    private val playAudio = PlayAudio()


    var gameLevel: GameLevel = GameLevel.getInstance()


    override fun warn(task: BaseDownloadTask) {
        ZDLog.d(TAG, "warn$task")
    }

    override fun completed(task: BaseDownloadTask?) {
        ZDLog.d(TAG, "completed task?.path  = ${task?.path}")
        // A null task falls back to an empty zip path. Chapter archives unpack into the folder the
        // study screen and the games read.
        unzipFileShowToast(task?.path
                ?: "", LZTFileUtils.getSchoolWorkFileParentPath())
    }

    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        ZDLog.d(TAG, "pending")
        ZDLog.d(TAG, "savePath :${FileDownloadUtils.getDefaultSaveRootPath()}")
    }

    /**
     * Counts finished outcomes across every task that shares this listener; errors and unzip
     * results both raise it.
     */
    private var number: Int = 0
    override fun error(task: BaseDownloadTask, e: Throwable?) {
        // Because an error also raises the count, later tasks in the queue reach taskNumber after
        // fewer successful unzips.
        number++
        ZDLog.d(TAG, "error,message:${e?.message}hashCode=${hashCode()}obsers=${this.downloadStatusLiveData?.downloadStatus?.hasObservers()}")
        ProgressDialogUtil.dismiss()

        // The progress value is 0 here; observers react only to the "failed" text.
        this.downloadStatusLiveData?.downloadStatus?.postValue(DownloadStatus(0, "failed"))

    }

    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        ZDLog.d(TAG, "progress soFarBytes")
        // Integer percentage, for example 512 of 2048 bytes gives 0.25 * 100 = 25; an unknown or
        // zero total reports 0 instead of dividing by zero.
        val process = if (totalBytes <= 0) {
            0
        } else {
            (soFarBytes * 1.0f / totalBytes * 100).toInt()
        }
        ProgressDialogUtil.setProcess(process)
        this.downloadStatusLiveData?.downloadStatus?.postValue(DownloadStatus(process, "downloading"))


    }

    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        ZDLog.d(TAG, "paused")
    }


    private fun unzipFileShowToast(zipPath: String, desPath: String) {
        RxScheduler.doOnIoThread(object : IOTask<Unit> {
            override fun doOnIoThread() {
                // A spelling download is the file itself; a chapter download is a .zip.
                if (zipPath.endsWith(".zip")) LZTFileUtils.unZip(zipPath, desPath)
            }

            override fun onComplete(t: Unit) {
                // One more task done; for example, with taskNumber 3, only the third result posts
                // "unzip".
                number++
                ZDLog.d(TAG, "onComplete zipPath= ${zipPath}")
                if (this@SchoolFileDownloadListeners.downloadStatusLiveData == null) {
                    ZDLog.d(TAG, "onComplete downloadStatus == null")
                } else {
                    ZDLog.d(TAG, "downloadStatusLiveData=${this@SchoolFileDownloadListeners.downloadStatusLiveData.hashCode()}onComplete downloadStatus != null observer= ${this@SchoolFileDownloadListeners.downloadStatusLiveData?.downloadStatus?.hasObservers()}")

                }
                ZDLog.d(TAG, "zippaht=$zipPath" + "desPath=$desPath")
                Log.i("lom", "${number}     ${taskNumber}")
                if (number >= taskNumber) {
                    playAudio.playAudio(BaseApplication.getContext(), 0, 0)
                    ProgressDialogUtil.dismiss()
                    ZDLog.d(TAG, "postValue number${number}taskNumber=${taskNumber}")

                    // Posts "unzip" only once the count reaches the total, so the observer hears
                    // about the whole set rather than each file.
                    this@SchoolFileDownloadListeners.downloadStatusLiveData?.downloadStatus?.postValue(DownloadStatus(0, "unzip"))
                }

            }


            // A failed unzip still counts as a finished task, so the queue can still reach its
            // total and close the dialog, although no sound is played on this path.
            override fun onFail(e: Throwable) {
                ZDLog.e(TAG, "unzip failed zipPath= $zipPath, ${e.message}", e)
                number++
                if (number >= taskNumber) {
                    ProgressDialogUtil.dismiss()
                    downloadStatusLiveData?.downloadStatus?.postValue(DownloadStatus(0, "unzip"))
                }
                Log.i("lmsDownNumber", "fail")
            }
        })
    }


}
