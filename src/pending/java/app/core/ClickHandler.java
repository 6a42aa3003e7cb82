/*
 * Click listener that selects its action with kind. Kind 0 posts a DeferredActionTask built from
 * this listener and the value 4 to the host's UI thread. Any other kind installs the APK file
 * through DeviceUtils, treating host as an UpdateDialogFragment.
 */
package app.core;

import android.view.View;

import com.baidu.oauth.sdkbqt.view.a_2;
import com.vector.update_app.UpdateDialogFragment;

import java.io.File;

public final class ClickHandler implements View.OnClickListener {
    public final Object host;

    public final Object file;

    public final int kind;

    /**
     * host and file are untyped, so their real types are checked only by the casts in onClick.
     */
    public ClickHandler(Object host, Object file, int kind) {
        this.kind = kind;
        this.host = host;
        this.file = file;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                ((a_2)host).runOnUiThread(new DeferredActionTask(this, 4));
                break;
            default:
                // For this branch, host must be an UpdateDialogFragment and file must be a File.
                DeviceUtils.installApkFromFragment((UpdateDialogFragment)host, (File)file);
        }
    }
}
