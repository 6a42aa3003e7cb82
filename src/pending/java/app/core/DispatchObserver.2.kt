// Piece of app/core/DispatchObserver.kt: the branches of onChanged's `when (caseId)` whose classes do not compile yet.
// Each goes back into DispatchObserver.kt, with its imports, once they do.
// Its imports: com.common.withdraw.dialog.BaseWithdrawDialogFragment, com.garrilix.common.base.base.BaseVmDbDialogFragment, com.garrilix.common.bean.WechatBean, com.garrilix.common.utils.GsonUtil, com.garrilix.tool2.base.module.main.ToolMainActivity, com.garrilix.tool2.base.module.privacyFolder2.picture.PicturePrivacyFolderActivity, com.daltalin.gm.activity.GMWebActivity, org.json.JSONObject.
            0 -> {
                (target as BaseWithdrawDialogFragment<*>).apply {
                    // After the first emission, a null value throws NullPointerException here.
                    if (!isFirst) {
                        // Network state changes need no handling beyond a present state
                        value!!
                    }
                }
            }
            1 -> {
                (target as BaseVmDbDialogFragment<*, *>).apply {
                    // After the first emission, a null value throws NullPointerException here.
                    if (!isFirst) {
                        // Network state changes need no handling beyond a present state
                        value!!
                    }
                }
            }
            4 -> {
                ToolMainActivity.handleList(target as ToolMainActivity, value as List<Nothing>)
            }
            else -> {
                // Any value that is not a WechatBean, including null, goes to the failure
                // callback. A null value is sent as the text "null".
                target as GMWebActivity
                // Values are passed as quoted JS string literals so quotes in them cannot break out
                if (value is WechatBean){
                    target.mDatabind.webView.loadUrl("javascript:loginWxSuccess(" + JSONObject.quote(GsonUtil.serializedToJson(value)) + ")")
                }else{
                    target.mDatabind.webView.loadUrl("javascript:loginWxFail(" + JSONObject.quote(value.toString()) + ")")
                }
            }
