/*
 * Shows a share screen with the app version and a share button that opens the Umeng share board.
 * During setup it counts CommonBean and UnCommonBean rows through LitePal, fills the version label
 * and wires up the button. A click first checks whether WeChat is installed. If it is, the click
 * builds a web link card with a title, thumbnail and description; if not, it shows a long toast
 * asking the user to install WeChat. Share outcomes come back through umShareListener, which logs
 * each result and shows it in a toast.
 */
package com.fenritec.school

import com.alibaba.android.arouter.facade.annotation.Route
import com.fenritec.common.utils.ARouterUtil
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.fenritec.common.api.entry.CommonBean
import com.fenritec.common.api.entry.UnCommonBean
import com.fenritec.common.base.BaseApplication
import com.fenritec.common.base.BaseCompatActivity
import com.fenritec.common.constants.Constant
import com.fenritec.common.empty.EmptyViewModel
import com.fenritec.common.utils.ToastUtils
import com.fenritec.common.utils.ZDLog
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import org.litepal.LitePal

@Route(path = ARouterUtil.Constant.My.ShareActivity)
class ShareActivity : BaseCompatActivity<EmptyViewModel>() {
    /**
     * Row counts loaded in setupViews; both stay zero until then.
     */
    private var mCommonWordsCount = 0
    private var mUnCommonWordsCount = 0

    override fun getContentLayoutId(): Int {
        return R.layout.activity_share
    }

    override fun initStatusBar() {
        super.initStatusBar()
        try {
            window.statusBarColor = Color.TRANSPARENT
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun setupViews() {
        // Each LitePal.count runs a count query over that model's table.
        mCommonWordsCount = LitePal.count(CommonBean::class.java)
        mUnCommonWordsCount = LitePal.count(UnCommonBean::class.java)
        setupToolbar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).title = "分享"
        // Reads this app's own package info. versionCode is the deprecated int form and follows
        // the name, so name 1.2.0 with code 12 shows 象形图解识字:1.2.0:12.
        val packageInfo = packageManager.getPackageInfo(BaseApplication.getContext().packageName, 0)
        var versionName = packageInfo.versionName
        var version: Int = packageInfo.versionCode
        findViewById<TextView>(R.id.iv_verison)
                .text = String.format("象形图解识字:%s:%s", versionName, version)
        initShare()
    }

    private fun initShare() {
        findViewById<ImageView>(R.id.im_shared).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isWeixinAvilible(application)) {
                    val web = UMWeb(Constant.SHARE_URL)
                    web.setTitle("每天五分钟 一千五百汉字轻松学") //标题
                    val thumb = UMImage(this@ShareActivity, R.raw.ic_umeng_share)
                    web.setThumb(thumb) //缩略图
                    web.setDescription("我今天花了5分钟学了十个汉字，赶紧和我一起学习吧") //描述
                    // The board lists only the WEIXIN_CIRCLE and WEIXIN targets, and results
                    // arrive on umShareListener.
                    ShareAction(this@ShareActivity)
                            .withText("学汉字，宝爸宝妈都用它")
                            .withMedia(web)
                            .setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN)
                            .setCallback(umShareListener)
                            .open()
                } else ToastUtils.showLong("请安装微信后再分享")
            }
        })
    }

    /**
     * A single property, so every ShareAction gets the same listener. onStart is empty, so
     * feedback appears only for success, error or cancel.
     */
    private val umShareListener: UMShareListener = object : UMShareListener {

        override fun onResult(menu: SHARE_MEDIA?) {
            ZDLog.d(mTag, "分享成功")
            val toast: Toast = Toast.makeText(this@ShareActivity, "分享成功", Toast.LENGTH_SHORT)
            toast.show()
        }

        override fun onError(menu: SHARE_MEDIA?, t: Throwable?) {
            ZDLog.d(mTag, "分享错误")
            val toast: Toast = Toast.makeText(this@ShareActivity, "分享错误", Toast.LENGTH_SHORT)
            toast.show()
        }

        override fun onCancel(menu: SHARE_MEDIA?) {
            ZDLog.d(mTag, "分享取消")
            val toast: Toast = Toast.makeText(this@ShareActivity, "分享取消", Toast.LENGTH_SHORT)
            toast.show()
        }

        override fun onStart(menu: SHARE_MEDIA?) {

        }
    }

    fun isWeixinAvilible(context: Context):Boolean{
        // Ignores the context argument and asks UMShareAPI, using this activity, whether WeChat is
        // installed.
        var isInstallWeixin = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)
        ZDLog.d(mTag,"isInstallWeixin ="+isInstallWeixin)
        return isInstallWeixin
    }
}
