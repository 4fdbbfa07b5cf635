/*
 * Shows the rating layout as a centred, long toast instead of a dialog, filling in the right and
 * wrong counts, a percentage score and star drawables chosen by the wrong count. The singleton
 * keeps the last toast in toast. Each new call cancels that toast first, and cancelToast can also
 * be called on its own to clear it.
 */
package com.fenritec.common.view

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.fenritec.common.R
import com.fenritec.common.base.BaseApplication

object ToastCustomRating {
    /**
     * Holds only the toast shown last; it is null before the first call and after cancelToast.
     */
    var toast: Toast? = null
    fun showMyToast(level: Int,right:Int,wrong:Int) {
        // Cancelling first keeps a new result from waiting in the toast queue behind the previous
        // one.
        cancelToast()
        val context = BaseApplication.getContext()
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.toast_custom_rating, null)

        val ivToast_r_number = view.findViewById<TextView>(R.id.iv_toast_r_number)
        val ivToast_w_number = view.findViewById<TextView>(R.id.iv_toast_w_number)


        val ivToast_score = view.findViewById<TextView>(R.id.iv_toast_score)
        val imTarLeft = view.findViewById<ImageView>(R.id.im_star_left)
        val imTarRight = view.findViewById<ImageView>(R.id.im_star_right)
        val imTarMiddle = view.findViewById<ImageView>(R.id.im_star_middle)

        ivToast_r_number.setText(right.toString())
        ivToast_w_number.setText(wrong.toString())


        // Only the counts 0 to 3 are handled. A wrong count of 4 or more, or a negative one,
        // leaves the score text and stars as the layout defines them. The score is
        // right*100/(right+wrong), truncated, so right 9 and wrong 1 give 90.
        when(wrong){
            0->{
                ivToast_score.text = "100"
            }
            1,2->{
                val total = right+wrong
                val mRight = right*100
                val socreinner = (mRight/total)
                ivToast_score.setText(socreinner.toString())

                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                        imTarRight.setBackground(context.getDrawable(R.drawable.toast_starwrong))
                    }

            }

            // Three wrong answers switch all three stars, with the middle and right stars sharing
            // the left star's Drawable: right 12 and wrong 3 give 1200/15 = 80.
            3->{
                val total = right+wrong
                val mRight = right*100
                val socreinner = (mRight/total)
                ivToast_score.setText(socreinner.toString())
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    imTarLeft.setBackground(context.getDrawable(R.drawable.toast_starwrong))
                    imTarMiddle.setBackground(imTarLeft.background)
                    imTarRight.setBackground(imTarLeft.background)
                }
            }
        }

        // A new Toast holding the filled view replaces the field, so cancelToast can reach it
        // later.
        toast = Toast(context)
        toast?.setGravity(Gravity.CENTER, 0, 0)
        toast?.setDuration(Toast.LENGTH_LONG)
        toast?.setView(view)
        toast?.show()

    }


    fun cancelToast() {
        // Cancels the shown or queued toast, if there is one, and drops the reference, so a second
        // call does nothing.
        if (toast != null) toast?.cancel()
        toast = null
    }
}
