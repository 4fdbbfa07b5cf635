/*
 * A short-lived activity with no layout that receives the WeChat SDK's callback and rebroadcasts a
 * payment outcome. onCreate hands the launching intent to the SDK with this object as handler,
 * then finishes. onResp acts only on pay responses: it turns the error code into one of three
 * suffixes appended to ACTION and sends the broadcast to this package alone. Requests are ignored.
 */
package com.fenritec.yuanhou.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat calls this back with the result of a payment; it tells the purchase screen inside the
 * app: pay_success, pay_cancel or pay_error.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String ACTION = "com.fenritec.reading.wxapi.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Any code other than OK or user cancel, failures included, becomes pay_error.
            String result = resp.errCode == BaseResp.ErrCode.ERR_OK ? "pay_success"
                    : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "pay_cancel" : "pay_error";
            sendBroadcast(new Intent(ACTION + result).setPackage(getPackageName()));
        }
    }
}
