/*
 * Base fragment for school screens that work out which chapter files a unit needs and fetch the
 * missing ones before handing control to onCompleteDownload. setupViews clears the shared word and
 * chapter state, picks the unit from the book JSON and fills needStudyChapter. It then builds one
 * URL per chapter directory and queues downloads only for files not already on disk. A single
 * SchoolFileDownloadListeners instance, sized to the queue, posts to downloadStatus. The observer
 * in setupObserver turns "failed" into showError and "unzip" into onCompleteDownload.
 */
package com.fenritec.school.fragment

import android.os.Bundle

import androidx.lifecycle.Observer

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import com.fenritec.common.base.BaseFragment
import com.fenritec.common.empty.EmptyViewModel
import com.fenritec.common.constants.Constant
import com.fenritec.common.player.TTSMediaPlayer
import com.fenritec.common.utils.DesCrypencodeSafe
import com.fenritec.common.utils.LZTFileUtils
import com.fenritec.common.utils.ZDLog
import com.fenritec.common.utils.constant.DownMap
import com.fenritec.school.downloads.SchoolFileDownloadListeners
import com.fenritec.school.global.globalSchoolData
import com.fenritec.school.utils.CharpterBeanList
import com.fenritec.school.utils.WordBeanList

import download.CDownloadStatusLiveData
import download.DownloadStatus
import download.ProgressDialogUtil

import java.util.ArrayList

abstract class SchoolBaseFragment<T : EmptyViewModel>() : BaseFragment<T>() {
    var gameLevel: Int = 1
    abstract fun onCompleteDownload()
    /**
     * Shared with the download listener, which posts status values into it.
     */
    var downloadStatus = CDownloadStatusLiveData()

    override fun onDestroy() {
        super.onDestroy()
        // Stops any text-to-speech still playing when the fragment goes away.
        TTSMediaPlayer.getIntance().Stop()
    }

    val decode = DesCrypencodeSafe("YOUR_KEY", "UTF-8")
    private fun setupObserver() {
        // The status strings match what SchoolFileDownloadListeners posts; "downloading" is
        // ignored, since progress is shown through ProgressDialogUtil.
        downloadStatus?.downloadStatus?.observe(this, object : Observer<DownloadStatus> {
            override fun onChanged(status: DownloadStatus) {
                val downloadStatus = status.getDownloadStatus()
                if (downloadStatus.equals("failed")) {
                    ZDLog.d(mTag, "setupview  observer init failed")

                    showError()

                } else if (downloadStatus.equals("unzip")) {
                    ZDLog.d(mTag, "setupview  observer init")
                    onCompleteDownload()

                } else if (downloadStatus.equals("downloading")) {
                }
            }

        })
    }

    override fun setupViews() {
        // Resets the shared word and chapter state before a new unit is loaded.
        WordBeanList.setWordList(null)
        CharpterBeanList.setWordList(null)
        CharpterBeanList.setNumber(null)
        globalSchoolData.needStudyChapter.clear()

        // A "params" string argument takes priority over the integer "level"; "level" becomes 0
        // when there are no arguments at all.
        if (arguments?.get("params") == null) {
            gameLevel = arguments?.getInt("level") ?: 0
        } else {
            gameLevel = Integer.valueOf(arguments?.get("params") as String)
        }

        ZDLog.d(mTag, "level= $gameLevel")
        val book = globalSchoolData.readJson(context)
        val unitlists = book?.unitlists
        // gameLevel is used directly as the list index, so level 1 selects the second unit.
        var unit = unitlists?.get(gameLevel)

        // Without "params", the method stops here unless "warm" is explicitly false. Null
        // arguments also stop here, because null is not equal to false.
        if (arguments?.get("params") == null && arguments?.getBoolean("warm") != false) {
            return
        }
        for (entry in unit?.chapterlist!!) {
            globalSchoolData.needStudyChapter.add(entry)
        }


        val downloadPaths = ArrayList<String>()
        var path = ""
        for (chapter in unit?.chapterlist!!) {
            for (s in chapter.directoryList!!) {
                // Each directory entry is encoded, then appended to the content host and download
                // sub-path to form the remote name.
                path = decode.encodeSafe(s)!!;
                path = Constant.contentHost() + "/res/iteracy/schoolOneToFourEVERY/" + DownMap.getDownloadPath() + path
                ZDLog.d(mTag, "chapter path =$path")
                val hasFile = LZTFileUtils.getSchoolWorkFileName(path)
                // Skips chapters whose unpacked file already exists locally, so only missing
                // archives are fetched.
                if (!LZTFileUtils.hasFile(hasFile)) {
                    ZDLog.d(mTag, "chapter has path =$hasFile")
                    downloadPaths.add("$path.zip")
                }
            }
        }


        // When nothing is missing, onCompleteDownload runs at once and no listener or dialog is
        // created.
        if (downloadPaths.size == 0) {
            onCompleteDownload()
        } else {
            val totalTasks = downloadPaths.size
            // Every task shares one listener, whose count must reach totalTasks before "unzip" is
            // posted.
            val queueSet = FileDownloadQueueSet(
                    SchoolFileDownloadListeners(downloadStatus, totalTasks))
            val tasks = ArrayList<BaseDownloadTask>()
            ZDLog.d(mTag, "downloadPaths = ${downloadPaths}")
            for (downPath in downloadPaths) {
                val downloadFilePath = LZTFileUtils.getSchoolDownloadPath(downPath)
                ZDLog.d(mTag, "downloadFilePath = $downloadFilePath")
                val task = FileDownloader.getImpl().create(downPath)
                        .setPath(downloadFilePath)
                        .setTag(1)
                tasks.add(task)
            }

            ZDLog.d(mTag, "need to download${downloadPaths}")
            if (downloadPaths.size > 0) {

                // Per-chunk progress callbacks are turned off, each task is retried up to three
                // times, and the tasks run one after another.
                queueSet.disableCallbackProgressTimes()
                queueSet.setAutoRetryTimes(3)
                queueSet.downloadSequentially(tasks)
                // With "params", the queue runs without the dialog or observer, so this fragment
                // shows no error or completion when the downloads finish.
                if (arguments?.get("params") == null) {
                    context?.apply {
                        ProgressDialogUtil.showProgressDialog(this)
                    }

                    setupObserver()
                    queueSet.start()
                } else {
                    queueSet.start()
                }


            } else {
                onCompleteDownload()
            }
        }
    }
}
