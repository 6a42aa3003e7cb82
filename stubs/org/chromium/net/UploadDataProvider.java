/* Stand-in for Cronet's UploadDataProvider (org.chromium.net, not served); see CronetEngine. The body of an upload, read a part at a time. */
package org.chromium.net;

import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class UploadDataProvider {
    public abstract long getLength() throws IOException;

    public abstract void read(UploadDataSink uploadDataSink, ByteBuffer byteBuffer) throws IOException;

    public abstract void rewind(UploadDataSink uploadDataSink) throws IOException;
}
