/*
 * Hosts the school navigation graph. On setup it shows the user agreement and privacy summary
 * dialog unless a stored flag says it was already shown. Up navigation goes to the nav controller
 * of nav_host_shchool after that controller's current destination is logged.
 */
package com.fenritec.school

import android.graphics.Color
import androidx.navigation.findNavController
import com.fenritec.common.base.BaseCompatActivity
import com.fenritec.common.empty.EmptyViewModel
import com.fenritec.common.utils.SPUtils
import com.fenritec.common.utils.ZDLog
import com.fenritec.school.fragment.policy.Policy

class SchoolActivity : BaseCompatActivity<EmptyViewModel>() {
    /**
     * Receives the dialog's callbacks. It is created once with the activity and passed to Policy
     * on every showPrivateDialog call.
     */
    var  policyListener: Policy.RuleListener= SchoolActivityPolicyListener()
    override fun initStatusBar() {
       super.initStatusBar()
        // Any Exception from setting the color is printed and ignored, and setup continues.
        try {
            window.statusBarColor = Color.TRANSPARENT

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun setupViews() {
        super.setupViews()
        showPrivateDialog()


    }

    override fun getContentLayoutId(): Int {
        return R.layout.listen_activity
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_shchool)
        ZDLog.d(mTag,"onBackPressed")
        if (navController.currentDestination != null) {
            ZDLog.d(mTag,"onBackPressed id ${navController.currentDestination!!.id}")
            ZDLog.d(mTag,"onBackPressed lable=${navController.currentDestination!!.label}")
        }
        // Looks the controller up again, and navigateUp's result tells the framework whether the
        // up action was handled.
        return findNavController(R.id.nav_host_shchool).navigateUp()
    }


    /**
     * 用户协议与隐私政策概要内容
     */
    fun showPrivateDialog() {
        // The flag defaults to false, so the dialog appears on a fresh install. This method only
        // reads the flag, so the dialog appears on every setup until something else stores true.
        var has_private = SPUtils.getInstance().getBoolean("has_show_private", false)
        if(!has_private) {
            ZDLog.d(mTag, "弹窗循环")
            Policy.getInstance().showRuleDialog(this@SchoolActivity, "用户协议和隐私政策概要", resources.getString(R.string.ts_private),
                    R.color.link, policyListener)
        }
    }
}
