package com.zz.auto_config.wxapi

import android.app.Activity
import android.os.Bundle
import app.core.AppKeys
import app.core.BindWxFailEvent
import app.core.EventBusHelper
import app.core.StringPair
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat starts this screen with its answer to a sign-in: an auth code goes on the event bus as
 * StringPair(code, state), a refusal as BindWxFailEvent.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, AppKeys.wxAppId, false).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBusHelper.getDefault().post(StringPair().apply {
                first = resp.code
                second = resp.state
            })
        } else {
            EventBusHelper.getDefault().post(BindWxFailEvent())
        }
    }
}
