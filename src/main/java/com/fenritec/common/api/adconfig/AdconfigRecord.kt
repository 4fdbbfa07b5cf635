/*
 * Keeps the ad configuration in a key-value store named after TAG and returns it as a map.
 * setAdconfig writes each field under its own key. getAdconfig loads the whole store once into
 * record and, if that holds nothing and AdConfigConstant.bShowAd is set, fills record from
 * constants instead. initAdconfig starts a server request whose reply is not used, then calls
 * getAdconfig.
 */
package com.fenritec.common.api.adconfig

import android.content.Context
import android.util.Log

import com.fenritec.common.api.entry.ResultTemplate
import com.fenritec.common.api.entry.TAdConfig
import com.fenritec.common.api.model.AdconfigModel
import com.fenritec.common.callback.RspListener
import com.fenritec.common.utils.SPUtils
import com.fenritec.common.utils.Utils
import com.fenritec.common.utils.ZDLog

object AdconfigRecord {
    private var TAG = "AdconfigRecord"
    /**
     * Cached map returned by getAdconfig. Once it is non-null it is not reloaded from storage, so
     * later setAdconfig writes are not seen through it.
     */
    var record: Map<String, *>? = null
    var gdtRatio: Int = 0
    var csjRatio: Int = 0


    /**
     * Stores each argument under a key equal to its parameter name, which are the names
     * getAdconfig reads back. Nothing is returned or validated.
     */
    fun setAdconfig(
        id: Int, appid: String, platform: String, gdtKaiping: String, gdtNative: String, gdtNativeforex: String,
        toutiaoKaiping: String, toutiaoNative: String, toutiaoNativeex: String, aliKaiping: String, aliKaipingnative: String,aliKaipingnativeex: String,
        baiduKaiping: String, baiduKaipingnative: String,baiduKaipingnativeex:String, otherEx: String
    ): Unit {
        SPUtils.getInstance(TAG).put("id", id)
        SPUtils.getInstance(TAG).put("appid", appid)
        SPUtils.getInstance(TAG).put("platform", platform)
        SPUtils.getInstance(TAG).put("gdtKaiping", gdtKaiping)
        SPUtils.getInstance(TAG).put("gdtNative", gdtNative)
        SPUtils.getInstance(TAG).put("gdtNativeforex", gdtNativeforex)

        SPUtils.getInstance(TAG).put("toutiaoKaiping", toutiaoKaiping)
        SPUtils.getInstance(TAG).put("toutiaoNative", toutiaoNative)
        SPUtils.getInstance(TAG).put("toutiaoNativeex", toutiaoNativeex)

        SPUtils.getInstance(TAG).put("aliKaiping", aliKaiping)
        SPUtils.getInstance(TAG).put("aliKaipingnative", aliKaipingnative)
        SPUtils.getInstance(TAG).put("aliKaipingnativeex", aliKaipingnativeex)

        SPUtils.getInstance(TAG).put("baiduKaiping", baiduKaiping)
        SPUtils.getInstance(TAG).put("baiduKaipingnative", baiduKaipingnative)
        SPUtils.getInstance(TAG).put("baiduKaipingnativeex", baiduKaipingnativeex)


        SPUtils.getInstance(TAG).put("otherEx", otherEx)
    }

    fun getAdconfig(): Map<String, *> {
        // Storage is read only on the first call, or after record has been set back to null.
        if (null == record) {
            record = SPUtils.getInstance(TAG).getAll()
        }
        // A missing or empty map counts as zero entries and falls through to the constant
        // fallback.
        if ((record?.size ?: 0) > 0) {
            Log.d(TAG, "sp 中的数据" + record)
            return record!!
        } else {
            if (AdConfigConstant.bShowAd) {
                // Fallback keys match the stored names, but the gdtNativeforex and toutiaoNativeex
                // keys take the REWARD constants. No ali, baidu, id or platform entries are set.
                record = mutableMapOf(
                    "appid" to AdConfigConstant.appid, "gdtKaiping" to AdConfigConstant.gdtKaiping,
                    "gdtNative" to AdConfigConstant.gdtNative, "gdtNativeforex" to AdConfigConstant.gdtREWARD,
                    "toutiaoKaiping" to AdConfigConstant.toutiaoKaiping, "toutiaoNative" to AdConfigConstant.toutiaoNative,
                    "toutiaoNativeex" to AdConfigConstant.toutiaoREWARD, "otherEx" to AdConfigConstant.otherEx
                )
                Log.d(TAG, "程序中的数据 " + record)
                return record!!
            } else {
                // Neither storage nor constants supplied data, so record is returned as it was
                // loaded.
                Log.d(TAG, "else no data record.toString() =" + record)
                return record!!
            }
        }
    }


    // 向服务器请求广告设置（返回结果不做处理），再从本地或常量中读取
    public fun initAdconfig(context: Context, appNameString: String) {
        // The channel from the app's UMENG_CHANNEL metadata is sent as the platform.
        var platform = Utils.getAppMetaData("UMENG_CHANNEL")
        AdconfigModel.getAdConfig(
            AdConfigConstant.appid,
            platform,
            object : RspListener<ResultTemplate<TAdConfig>> {

                override fun onFail(t: Throwable) {
                    ZDLog.d(TAG, "AdconfigModel onFail t=" + t)
                }

                // The successful reply is not stored and is not passed to setAdconfig.
                override fun onComplete(t: ResultTemplate<TAdConfig>) {
                }
            })
        // Runs right after the request starts, without waiting for its reply, so it sees only
        // stored values or the constants.
        getAdconfig()
    }


}
