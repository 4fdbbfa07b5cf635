/*
 * Shows the privacy statement screen. It sets the title on the toolbar and fills a TextView with
 * the private_context string, drawing one section in bold. The bold range runs from a section
 * heading to the end of a fixed closing phrase, and both are found by searching the text.
 */
package com.fenritec.school

import com.alibaba.android.arouter.facade.annotation.Route
import com.fenritec.common.utils.ARouterUtil
import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.fenritec.common.base.BaseCompatActivity
import com.fenritec.common.empty.EmptyViewModel

@Route(path = ARouterUtil.Constant.My.PrivateActivity)
class PrivateActivity : BaseCompatActivity<EmptyViewModel>() {
    override fun getContentLayoutId(): Int {
        return R.layout.activity_private}

    override fun setupViews() {
        setupToolbar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).title = "猿猴识字隐私用户数据声明"
        // The title is also set through actionBar, and the null check skips that call when no
        // action bar is attached.
        actionBar?.setDisplayShowTitleEnabled(true)
        actionBar?.title = "猿猴识字隐私用户数据声明"

        val textView = findViewById<TextView>(R.id.textview_context)
        val text = getString(R.string.private_context)
        val spannableText = SpannableString(text)
        val title1 = "7.隐私权限使用说明"
        val tail1 = "（但不会再将相关信息用于日常业务活动）"
        // If title1 is missing, start1 is -1 and setSpan throws. If tail1 is missing, end1 is -1
        // plus its length of 19. For example, title1 at 100 and tail1 at 300 make the bold span
        // cover 100 to 319. tail1 must come after title1.
        val start1: Int = text.indexOf(title1)
        val end1: Int = text.indexOf(tail1)+tail1.length
        spannableText.setSpan(StyleSpan(Typeface.BOLD), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        textView.text = spannableText

    }


    override fun initStatusBar() {
        // statusBarColor exists from API 21, so older devices keep the default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.TRANSPARENT
        }

    }

    /**
     * 复制
     */
    private fun copy(copyStr : String ) {
        // Any failure getting the clipboard service or setting the clip is only printed, and the
        // copy then does nothing.
        try {
            //获取剪贴板管理器：
            val cm =
                getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // 创建普通字符型ClipData
            val mClipData = ClipData.newPlainText("Label", copyStr)
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
