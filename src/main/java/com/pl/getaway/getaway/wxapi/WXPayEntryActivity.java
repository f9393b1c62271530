package com.pl.getaway.getaway.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.pl.getaway.component.Activity.BaseActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay's callback. WeChat opens it with the pay result; it records the result for the
 * screens that ask on their return, and broadcasts it to WePayManager, which passes it to the
 * waiting purchase listener.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    public static final String ACTION_RESULT = "fastcom.pl.getaway.getaway.wxapi.result.action";
    public static final String EXTRA_RESULT = "com.pl.getaway.getaway.wxapi.result";
    public static final String RESULT_SUCCESS = "wx_pay_result_success";
    public static final String RESULT_FAILED = "wx_pay_result_failed";

    /** The app id of the pay request, set by WePayManager before it sends the request. */
    public static String appId;
    /** Whether WeChat reported a result of the last pay request. */
    public static boolean payResultReceived = false;
    /** Whether that result was a success. */
    public static boolean paySuccess = false;

    private IWXAPI api;

    /** Forgets the last result; called when a new pay request is sent. */
    public static void resetResult() {
        payResultReceived = false;
        paySuccess = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, appId);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (api == null || !api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            onPayResult(resp.errCode == BaseResp.ErrCode.ERR_OK);
        }
        finish();
    }

    public void onPayResult(boolean success) {
        payResultReceived = true;
        paySuccess = success;
        Intent result = new Intent(ACTION_RESULT);
        result.setPackage(getPackageName());
        result.putExtra(EXTRA_RESULT, success ? RESULT_SUCCESS : RESULT_FAILED);
        sendBroadcast(result);
    }
}
