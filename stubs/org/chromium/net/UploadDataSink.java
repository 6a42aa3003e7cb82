/* Stand-in for Cronet's UploadDataSink (org.chromium.net, not served); see CronetEngine. Hears that an upload's read or rewind is done. */
package org.chromium.net;

public abstract class UploadDataSink {
    public abstract void onReadSucceeded(boolean finalChunk);

    public abstract void onRewindSucceeded();
}
