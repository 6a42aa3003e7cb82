/*
 * Turns an OAID provider's answer into the outcome of one OaidRequest. A value that OAIDHelper
 * judges empty fails the request with an OaidLookupException, and a provider error fails it with
 * that exception. A usable value completes the request through a task posted to OAIDHelper's main
 * handler. One instance serves both the garrilix and the com.jls IGetter interfaces.
 */
package app.core;

import com.garrilix.fingerprint.oaid.IGetter;
import com.garrilix.fingerprint.oaid.OAIDHelper;

/**
 * Turns IGetter results into completion or failure of one OaidRequest. It also takes the results of the
 * com.jls-style providers (QikuOaidImpl).
 */
public final class OaidGetterCallback implements IGetter, com.jls.oaid.IGetter {
    public final OaidRequest callback;

    public OaidGetterCallback(OaidRequest oaidRequest) {
        this.callback = oaidRequest;
    }

    @Override
    public final void onOAIDGetComplete(String str) {
        boolean isEmptyOaid = OAIDHelper.isEmptyOaid(str);
        OaidRequest oaidRequest = this.callback;
        if (isEmptyOaid) {
            OAIDHelper.failRequest(oaidRequest, new OaidLookupException("OAID is invalid - user may have disabled ad tracking", 0));
        } else {
            // Success is posted rather than run inline, so the request completes on the main
            // handler's thread whatever thread the provider called back on.
            OAIDHelper.mainHandler.post(new OaidCompleteTask(oaidRequest, str, true));
        }
    }

    @Override
    public final void onOAIDGetError(Exception exc) {
        OaidRequest oaidRequest = this.callback;
        OAIDHelper.failRequest(oaidRequest, exc);
    }
}
