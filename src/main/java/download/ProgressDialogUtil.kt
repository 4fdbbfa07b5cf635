/*
 * Holds at most one dialog: showing a new one dismisses the old one first, and setProcess moves
 * its bar within 0..100. Both setProcess and dismiss do nothing when no dialog is held.
 */
package download

import android.app.ProgressDialog
import android.content.Context

/**
 * The one download progress dialog on screen.
 */
object ProgressDialogUtil {
    private var dialog: ProgressDialog? = null

    fun showProgressDialog(context: Context) {
        dismiss()
        dialog = ProgressDialog(context).apply {
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            setMessage("正在下载学习资源…")
            max = 100
            show()
        }
    }

    fun setProcess(process: Int) {
        dialog?.progress = process
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
