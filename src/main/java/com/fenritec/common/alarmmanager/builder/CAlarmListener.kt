/*
 * Shows a once-a-day share prompt when an alarm fires. perform returns early on the first run or
 * when today's key is already true in the "alarm" preferences; otherwise it stops the shared alarm
 * builder, plays a raw audio tip and builds the dialog. Sharing posts a web page to WeChat Moments
 * through the Umeng SDK and marks today's key, while cancelling restarts the alarm builder, and
 * both paths stop the audio. GlobalWordData supplies the date key and the nullable alarmBuilder.
 * Lifecycle callbacks add this listener to the builder on resume and remove it on pause.
 */
package com.fenritec.common.alarmmanager.builder

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.example.awesomedialog.AwesomeDialog
import com.example.awesomedialog.background
import com.example.awesomedialog.body
import com.example.awesomedialog.icon
import com.example.awesomedialog.onPositive
import com.example.awesomedialog.position
import com.example.awesomedialog.title
import com.fenritec.alarmmanager.interfaces.IAlarmListener
import com.fenritec.common.R
import com.fenritec.common.constants.Constant
import com.fenritec.common.global.GlobalWordData
import com.fenritec.common.player.TTSMediaPlayer
import com.fenritec.common.utils.SPUtils
import com.fenritec.common.utils.ToastUtils
import com.fenritec.common.utils.ZDLog
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/**
 * The dialog, share action and install check all use this activity; the context passed to perform
 * is only used to look up colours.
 */
class CAlarmListener(val activity: Activity) : IAlarmListener {


    private val TAG = CAlarmListener::class.java.simpleName

    override fun perform(context: Context, intent: Intent) {

        //第一次使用软件，分享对话框不显示。
        val isFirstRun = SPUtils.getInstance().getBoolean("isFirstRun", true)
        ZDLog.d(TAG, "isFirstRun = $isFirstRun")
        // The flag defaults to true when absent, so a fresh install returns here; this class never
        // writes it.
        if (isFirstRun) {
            ZDLog.d(TAG, "isFirstRun = $isFirstRun return")
            return
        }


        // Today's date string is the key, so once a share has stored true under it, every later
        // alarm that day returns without prompting.
        if (SPUtils.getInstance("alarm").getBoolean(GlobalWordData.date, false)) {
            ZDLog.d(TAG, "alarmBuilder OnCancelListener")
            return
        }

        // The alarm builder stays stopped while the prompt is up; the share path stops it again
        // and the cancel path restarts it.
        GlobalWordData.alarmBuilder?.stop()

        // An android.resource URI made from a fixed package name and the raw resource id points
        // the player at that package's resource.
        val uri = Uri.parse("android.resource://"
                + "com.fenritec.xiyou" + "/" + R.raw.dialog_shared_tips)
        TTSMediaPlayer.getIntance().play(uri)

        // The body text promises that the prompt stops for today after sharing, which the key
        // written in the share branch enforces.
        AwesomeDialog.build(activity).title("识字打卡", null, ContextCompat.getColor(context, android.R.color.white))
                .body("小伙伴，识字氛围很重要，坚持的也会更久，一起学也更快乐，快快邀请你的好朋友们一起学习吧！\n" +
                        "\n" +
                        "今天分享后对话框就不再提示啦", null, ContextCompat.getColor(context, android.R.color.white))
                .icon(R.drawable.panda, false).background(R.drawable.drable_rounded_green)
                .position(AwesomeDialog.POSITIONS.CENTER)
                .onPositive("分享", R.drawable.drable_rounded_dark_white, ContextCompat.getColor(context, android.R.color.black)) {

                    // Without WeChat installed, only a toast is shown and nothing is recorded, so
                    // the prompt comes back on the next alarm the same day.
                    if (isWeixinAvilible(activity)) {

                        val url = Constant.SHARE_URL
                        val web = UMWeb(url)
                        web.title = "每天五分钟 一千五百常用汉字轻松学"
                        //标题
                        val thumb = UMImage(activity, R.raw.sharemengna)
                        //缩略图
                        web.setThumb(thumb)
                        web.description = "我今天花了几分钟就学了十几个汉字，软件不仅好用，还完全免费，赶紧下载和我一起学习吧！"
                        //描述

                        ShareAction(activity)
                                .withMedia(web)
                                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(umShareListener).share()
                        // The share result arrives later through umShareListener, which only logs,
                        // so today's key is written as soon as the share is started, whatever the
                        // outcome.
                        ZDLog.d(TAG, "alarmBuilder 分享按钮点击了")
                        // Keeps the store at a single entry by clearing any earlier day's key
                        // before putting today's. For example, a leftover key from yesterday is
                        // dropped and only today's key remains, set to true. Both branches end
                        // with the same put.
                        if (SPUtils.getInstance("alarm").all.size >= 1) {
                            SPUtils.getInstance("alarm").clear()
                            SPUtils.getInstance("alarm").put(GlobalWordData.date, true)
                        } else {
                            SPUtils.getInstance("alarm").put(GlobalWordData.date, true)
                        }
                        MobclickAgent.onEvent(activity, "share_back_confirm")
                    } else {
                        ToastUtils.showLong("请安装微信,再分享")
                    }

                    // Runs after either branch, so the alarm builder and audio stay stopped after
                    // a share attempt or the missing-app toast; only the cancel path restarts the
                    // builder.
                    GlobalWordData.alarmBuilder?.stop()
                    TTSMediaPlayer.getIntance().Stop()

                }.setOnCancelListener(object : DialogInterface.OnCancelListener {
                    // Cancelling counts as declining: it logs an event, resumes the alarm builder
                    // and silences the tip. It does not write today's key, so the prompt can
                    // appear again.
                    override fun onCancel(p0: DialogInterface?) {
                        ZDLog.d(TAG, "alarmBuilder OnCancelListener")
                        MobclickAgent.onEvent(activity, "share_back_presss")
                        GlobalWordData.alarmBuilder?.start()
                        TTSMediaPlayer.getIntance().Stop()
                    }
                })


    }

    /**
     * Created with the instance, so it already exists when a share click uses it. Every callback
     * only logs the platform, and onError does not log its throwable.
     */
    private val umShareListener = object : UMShareListener {
        override fun onResult(p0: SHARE_MEDIA?) {
            ZDLog.d(TAG, "alarmBuilder onResult  p0=${p0} ")

        }

        override fun onCancel(p0: SHARE_MEDIA?) {

            ZDLog.d(TAG, "alarmBuilder 分享取消 p0=$p0")
        }

        override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {

            ZDLog.d(TAG, "alarmBuilder 分享错误 p0=$p0")

        }

        override fun onStart(p0: SHARE_MEDIA?) {

            ZDLog.d(TAG, "alarmBuilder onStartp0=${p0} ")
        }

    }


    /**
     * Ignores its context parameter and asks the Umeng share API, through the activity, whether
     * WeChat is installed.
     */
    fun isWeixinAvilible(context: Context): Boolean {
        //获取微信
        val isInstallWeixin =UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)
        ZDLog.d(TAG, "isInstallWeixin =${isInstallWeixin}")
        return isInstallWeixin
    }




    /**
     * These callbacks run only after this object is added as an observer of a lifecycle; create,
     * start, stop and destroy just log.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        ZDLog.d(TAG, "onCreate: ")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        ZDLog.d(TAG, "onStart: ")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        ZDLog.d(TAG, "onResume: ")
        // Paired with onPause, so the builder holds this listener, and through it the activity,
        // only between resume and pause.
        GlobalWordData.alarmBuilder?.addListener(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        ZDLog.d(TAG, "onPause: ")
        GlobalWordData.alarmBuilder?.removeListener(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        ZDLog.d(TAG, "onStop: ")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        ZDLog.d(TAG, "onDestroy: ")
    }

}
