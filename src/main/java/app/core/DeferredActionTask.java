/*
 * run() casts the untyped target to the type its action code expects, so a target that does not
 * match its code fails with a ClassCastException; a code with no case does nothing.
 */
package app.core;

import java.io.File;

// Runs one of several deferred actions on the target, selected by the action code.
public final class DeferredActionTask implements Runnable {
    public final int action;
    public final Object target;

    public DeferredActionTask(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (action) {
            case 3:
                ViewAndLogHelper.checkNull(target);
                throw null;
            case 6:
                ToastUtils.showToast(((CharSequence) target).toString(), true, false);
                break;
            case 7:
                // Any file already at directory/fileName is removed before the download starts
                // again.
                ZipDownloader zipHelper = (ZipDownloader) target;
                if (new File(zipHelper.directory, zipHelper.fileName).exists()) {
                    FileCleaner.delete(zipHelper.directory, zipHelper.fileName);
                }
                zipHelper.download();
                break;
        }
    }
}
