/*
 * Shows a message in a centered, long-duration Toast whose view is inflated from a custom layout,
 * holding the current Toast in a singleton field used by both methods.
 */
package com.fenritec.common.utils

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import com.fenritec.common.R

//再次显示前先取消上一个 Toast，再创建新的 Toast 显示新的文字。
object ToastCustom {
    private var toast: Toast? = null
    fun showMyToast(context: Context, showText:String)  {
        cancelToast()

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout is inflated without a parent, so it must contain a TextView with id textView;
        // otherwise findViewById returns null and setting text throws.
        val view = inflater.inflate(R.layout.layout_toast_custom_level, null)
        var textView = view.findViewById<TextView>(R.id.textView)
        textView.text = showText

        // Toast的初始化
        toast = Toast(context)
        toast?.setGravity(Gravity.CENTER, 0, 0)
        toast?.duration = Toast.LENGTH_LONG
        toast?.view = view
        toast?.show()
     }

    /**
     * Does nothing when no toast is held, and clears the field so a cancelled Toast is never
     * cancelled twice.
     */
    fun cancelToast(){
        toast?.cancel()
        toast = null
    }
}
