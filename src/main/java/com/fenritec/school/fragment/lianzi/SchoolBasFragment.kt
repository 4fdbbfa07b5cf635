/*
 * Base fragment that, in setupViews, loads the current book, stores the selected unit's chapters
 * in ReadChaiJson.needStudyChapter and builds one download URL and local target path for each
 * grouped word. The files are queued sequentially through FileDownloadQueueSet with a listener
 * that reports into downloadStatus. An observer on that live data calls showError on "failed" and
 * the subclass's onCompleteDownload on "unzip". When the unit has no words, onCompleteDownload
 * runs at once with no download. onDestroy stops the shared TTS player.
 */
package com.fenritec.school.fragment.lianzi

import androidx.lifecycle.Observer
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import com.fenritec.common.base.BaseFragment
import com.fenritec.common.empty.EmptyViewModel
import com.fenritec.common.constants.Constant
import com.fenritec.common.player.TTSMediaPlayer
import com.fenritec.common.utils.DesCrypencodeSafe
import com.fenritec.common.utils.SPUtils
import com.fenritec.common.utils.ZDLog
import com.fenritec.school.downloads.SchoolFileDownloadListeners
import com.fenritec.school.fragment.lianzi.Tools.Json.ReadChaiJson
import com.fenritec.school.fragment.lianzi.Tools.LZTFileUtil
import com.fenritec.school.fragment.spelling.tools.GameLevel
import com.fenritec.school.fragment.spelling.tools.Json.Book
import download.CDownloadStatusLiveData
import download.DownloadStatus
import download.ProgressDialogUtil
import java.io.File

abstract class SchoolBasFragment<T : EmptyViewModel> : BaseFragment<T>() {

    /**
     * Shared with SchoolFileDownloadListeners, which also gets the task count; setupObserver
     * watches its downloadStatus live data.
     */
    var downloadStatus: CDownloadStatusLiveData = CDownloadStatusLiveData()
    /**
     * Turns each word's dictionary and file names into the path segments of the download URL.
     */
    var decode = DesCrypencodeSafe("YOUR_KEY", "UTF-8")

    override fun onDestroy() {
        super.onDestroy()
        TTSMediaPlayer.getIntance().Stop()
    }

    private fun setupObserver() {
        // Bound to this fragment's lifecycle, and only attached when the live data is non-null;
        // "downloading" updates trigger nothing.
        downloadStatus.downloadStatus?.observe(this, object : Observer<DownloadStatus> {
            override fun onChanged(status: DownloadStatus) {
                when (status.downloadStatus) {
                    "failed" -> {
                        ZDLog.d(mTag, "setupview  observer init failed")
                        showError()
                    }
                    "unzip" -> {
                        ZDLog.d(mTag, "setupview  observer init")
                        onCompleteDownload()
                    }
                    "downloading" -> {
                    }
                }
            }
        })
    }

    abstract fun onCompleteDownload()

    override fun setupViews() {
        // The list is a process-wide singleton, so it is cleared first or chapters from an earlier
        // unit would stay in it.
        ReadChaiJson.needStudyChapter.clear()
        val mTitle = GameLevel.getInstance().getmTitle()
        val book: Book? = ReadChaiJson.readJson(getContext())
        // mTitle indexes unitlists; the !! below throws if the book, the unit or its chapter list
        // is missing.
        val unit = book?.unitlists?.get(mTitle)
        for (chapter in unit?.chapterlist!!) {
            ReadChaiJson.needStudyChapter.add(chapter)
        }


        val decodeUrl = java.util.ArrayList<String>()
        //需要展开的路径
        val parentFilePath = java.util.ArrayList<String>()
        for (sonChapter in unit?.chapterlist!!) {
            for (cWordInfo in sonChapter.groupWords!!) {
                val decodeDic = decode.encodeSafe(cWordInfo.dictionary)
                val decodeZip = decode.encodeSafe(cWordInfo.wordFileName)

                val url = Constant.serverHost() + "/res/iteracy/shiziNozip/" + decodeDic

                // Units are numbered from one on disk, so mTitle 0 maps to folder unit_1; the book
                // folder name is the preference whose key is the stored "grade" value, defaulting
                // to grade_one_one.json.
                val pwd =
                    LZTFileUtil.getSchoolWorkFileName(
                        url,
                        mTitle + 1,
                        SPUtils.getInstance().getString(
                            SPUtils.getInstance().getString("grade"),
                            "grade_one_one.json"
                        )
                    )

                val f = File(pwd)

                ZDLog.d(mTag, "url =$url")
                // The remote file is the encoded word file name under the dictionary URL, and it
                // is saved under the same name inside folder pwd, which mkdir creates because
                // getSchoolWorkFileName only creates the unit folder above it.
                decodeUrl.add("$url/$decodeZip")
                parentFilePath.add("$pwd/$decodeZip")
                f.mkdir()
            }
        }

        //下载
        if (decodeUrl.size == 0) {
            onCompleteDownload()
            return
        }
        val queueSet =
            FileDownloadQueueSet(SchoolFileDownloadListeners(downloadStatus, decodeUrl.size))
        val tasks = java.util.ArrayList<BaseDownloadTask>()
        // Tasks pair with target paths by index, so decodeUrl and parentFilePath must keep the
        // same length and order.
        for ((index, url) in decodeUrl.withIndex()) {
            val task = FileDownloader.getImpl().create(url)
                .setPath(parentFilePath[index])
                .setTag(1)
            tasks.add(task)
        }

        if (decodeUrl.size > 0) {
            queueSet.disableCallbackProgressTimes() // 由于有多文件下载，这里不需要返回进度
            queueSet.setAutoRetryTimes(5) // 所有任务在下载失败的时候都自动重试5次
            queueSet.downloadSequentially(tasks) //串行执行任务，也可以并行执行，各有利弊，这个方法是串行
            getContext()?.let { ProgressDialogUtil.showProgressDialog(it) }
            // Attached before start so that status changes posted by the queue's listener reach
            // the observer.
            setupObserver()
            queueSet.start()
        } else {
            onCompleteDownload()
        }
    }
}
