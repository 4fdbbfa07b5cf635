/*
 * Shows a results dialog built from the rating layout, with the right and wrong counts, a
 * percentage score and three stars. Tapping the go image dismisses the dialog and then calls
 * onConfirm. initView runs from the init block at construction and again from onCreate; each run
 * inflates a fresh copy of the layout and sets it as the content, so the last copy is what shows.
 * The scoring matches ToastCustomRating, except that any wrong count above two, not only three,
 * switches all three stars to the wrong-star drawable.
 */
package com.fenritec.common.view

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.fenritec.common.R
import com.fenritec.common.base.BaseApplication
import com.fenritec.common.utils.ZDLog

/**
 * onConfirm is typed as onCancelClickListener and is the listener the go image calls; the theme
 * comes from R.style.CompleteDialog.
 */
class CompleteDialog(context: Context,val level: Int,val right: Int,val wrong:Int, var onConfirm:CompleteDialog.onCancelClickListener ,val onCancle: onCancelClickListener?)
    : Dialog(context, R.style.CompleteDialog) {

    private val TAG = CompleteDialog::class.java.simpleName

    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        // The plain layout is set first, then initView replaces it with a freshly inflated copy
        // that has its values filled in.
        setContentView(R.layout.toast_custom_rating)
        setCanceledOnTouchOutside(false)
        initView()

    }
    /**
     * TAG is declared above this block, so it is already set when initView logs with it; the
     * constructor values right and wrong are set too.
     */
    init {
        setContentView(R.layout.toast_custom_rating)
        setCanceledOnTouchOutside(false)
        initView()

    }

    private fun initView() {
        // The layout is inflated, and the star drawables are loaded, with the application context
        // rather than the dialog's own context.
        val context = BaseApplication.getContext()
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.toast_custom_rating, null)

        val ivToast_r_number = view.findViewById<TextView>(R.id.iv_toast_r_number)
        val ivToast_w_number = view.findViewById<TextView>(R.id.iv_toast_w_number)


        val ivToast_score = view.findViewById<TextView>(R.id.iv_toast_score)
        val imTarLeft = view.findViewById<ImageView>(R.id.im_star_left)
        val imTarRight = view.findViewById<ImageView>(R.id.im_star_right)
        val imTarMiddle = view.findViewById<ImageView>(R.id.im_star_middle)
        val imToastGo = view.findViewById<ImageView>(R.id.im_toast_go)

        ivToast_r_number.setText(right.toString())
        ivToast_w_number.setText(wrong.toString())

        ZDLog.d(TAG, "ivRight.text = ${ivToast_r_number.text} right.toString() =${right.toString()}" +
                "ivWrong.text=${ivToast_w_number.text} wrong.toString() = ${wrong.toString()}")
        // The score is right*100/(right+wrong) with integer division, which truncates: right 8 and
        // wrong 2 give 80, right 2 and wrong 1 give 66. A wrong count of zero skips the division,
        // shows 100 and leaves every star as the layout sets it.
        if (wrong == 0) {
            ivToast_score.text = "100"
            ZDLog.d(TAG, "ivRight.text 0000")
        } else if (wrong == 1 || wrong == 2) {
            ZDLog.d(TAG, "ivRight.text 12122`1")
            val total = right + wrong
            val mRight = right * 100
            val socreinner = (mRight / total)
            ivToast_score.setText(socreinner.toString())
            // Context.getDrawable(int) needs API 21; on older devices the score still shows but
            // the stars keep their layout backgrounds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imTarRight.setBackground(context.getDrawable(R.drawable.toast_starwrong))
            }
        } else {
            ZDLog.d(TAG, "ivRight.text else")

            // Every other count, including negative ones, lands here: right 7 and wrong 3 give
            // 700/10 = 70, and all three stars switch.
            val total1 = right + wrong
            val mRight1 = right * 100
            val socreinner1 = (mRight1 / total1)
            ivToast_score.setText(socreinner1.toString())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imTarLeft.setBackground(context.getDrawable(R.drawable.toast_starwrong))
                // The middle and right stars reuse the left star's Drawable object instead of
                // loading it again.
                imTarMiddle.setBackground(imTarLeft.background)
                imTarRight.setBackground(imTarLeft.background)
            }
        }




        // The dialog is dismissed before onConfirm runs, and v is the tapped go image.
        imToastGo.setOnClickListener { v ->
            dismiss()
            onConfirm?.onClick(v)

        }
        imTarLeft.invalidate()
        imTarRight.invalidate()
        imTarMiddle.invalidate()
        imToastGo.invalidate()
        // The view filled in here is the one the dialog shows.
        setContentView(view)
    }

    /**
     * Both interfaces have the same single onClick(View) method; the constructor takes
     * onCancelClickListener for both of its listeners.
     */
    interface onConfirmClickListener {
        fun onClick(v: View)
    }
    interface onCancelClickListener {
        fun onClick(v: View)
    }
}
