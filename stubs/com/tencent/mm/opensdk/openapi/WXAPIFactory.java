/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk, sign-in service, not rebuilt): only the members the app calls.
 * It plays the WeChat app too: a sign-in request is answered the way WeChat answers it, by starting the
 * caller's <package>.wxapi.WXEntryActivity with the answer in its extras: a fresh auth code and the request's
 * state, or, when the user's choice is a refusal (userChoice = ERR_AUTH_DENIED or ERR_USER_CANCEL), that code
 * and no auth code. Each auth code given out is kept in issuedCodes, for WeChat's API stand-in to accept once.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class WXAPIFactory {
    /** What the user answers in WeChat's sign-in screen: BaseResp.ErrCode.ERR_OK signs in. */
    public static volatile int userChoice = BaseResp.ErrCode.ERR_OK;
    /** Auth codes WeChat gave out and that were not yet exchanged for a token. */
    public static final Set<String> issuedCodes = ConcurrentHashMap.newKeySet();

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context.getApplicationContext(), appId);
    }

    private static final class StandInApi implements IWXAPI {
        private final Context context;
        private String appId;

        StandInApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof SendAuth.Req)) return false;
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.transaction = req.transaction;
            resp.state = ((SendAuth.Req) req).state;
            resp.errCode = userChoice;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                resp.code = UUID.randomUUID().toString().replace("-", "");
                issuedCodes.add(resp.code);
            } else {
                resp.errStr = "auth denied";
            }
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                    .putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || extras.getInt("_wxapi_command_type") != SendAuth.COMMAND_SENDAUTH) return false;
            handler.onResp(new SendAuth.Resp(extras));
            return true;
        }
    }
}
