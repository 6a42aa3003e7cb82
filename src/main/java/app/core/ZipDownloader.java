/*
 * Downloads a file over HTTP into directory/fileName and reports start, progress, completion and
 * failure to an optional DownloadListener2. It also decides whether the stored game zip version
 * differs from the configured one. url and fileName must be set before download() runs. download()
 * blocks its caller, follows 301 and 302 responses by calling itself with the Location header, and
 * closes its streams and connection on every exit.
 */
package app.core;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.ExecutorService;

public final class ZipDownloader {
    /** The game package's address (the config names none); like every host, jl.server points it at this machine. */
    public static final String GAME_ZIP_URL = "https://cdntest.studio.example/water_sort/huancaimixing/version1/web-mobile/game_h5.zip?v=water_sort/huancaimixing/version1/zip/v15/game_h5.zip?code=v202512221835";

    public DownloadListener2 listener;
    public String url;
    public String fileName;
    public final String directory;
    public final ExecutorService executor = ErrorPolicy.newExecutor();
    public final DeferredActionTask downloadRunnable = new DeferredActionTask(this, 7);

    public ZipDownloader(String str) {
        this.directory = str;
    }

    /**
     * An update is needed only when the config reports a non-empty game_zip_ver that differs from
     * the saved ZIP_VERSION. For example, stored "3" and config "4" gives true, and an empty
     * config version gives false even when nothing is stored.
     */
    public static boolean isZipUpdateNeeded() {
        FileUtils fileUtils = FileUtils.INSTANCE;
        String zipVersionStr = KeyValueStore.getString("ZIP_VERSION", "");
        String newVersionStr = AppConfigManager.getAppConfig().getGame_zip_ver();
        String newVersionStr2 = Uri.parse(GAME_ZIP_URL).getQueryParameter("v");
        return !TextUtils.isEmpty(newVersionStr) && !zipVersionStr.equals(newVersionStr);
    }

    /**
     * Accepts null and swallows errors from close, so the cleanup in finally always continues.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    public final void download() {
        if (this.listener != null) {
            // start fires before any network work, even if the request later fails.
            this.listener.start();
        }

        InputStream is = null;
        FileOutputStream os = null;
        HttpURLConnection connection = null;
        try {
            URL urlObject = new URL(this.url);
            connection = (HttpURLConnection) urlObject.openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(30000);
            connection.setConnectTimeout(30000);
            // Asks for an uncompressed body, so the content length matches the bytes actually
            // read.
            connection.setRequestProperty("Accept-Encoding", "identity");

            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                // This is -1 when the length is unknown, and that value is passed to onProgress
                // unchanged.
                int totalLength = connection.getContentLength();
                byte[] buffer = new byte[2048];
                int bytesRead;
                int totalBytesRead = 0;
                // FileOutputStream truncates any existing file of the same name.
                File file = new File(this.directory, this.fileName);
                os = new FileOutputStream(file);
                while ((bytesRead = is.read(buffer)) != -1) {
                    os.write(buffer, 0, bytesRead);
                    totalBytesRead += bytesRead;
                    if (this.listener != null) {
                        this.listener.onProgress(totalLength, totalBytesRead);
                    }
                }
                os.flush();

                if (this.listener != null) {
                    this.listener.done(file);
                }
            } else if (connection.getResponseCode() == 301 || connection.getResponseCode() == 302) {
                // Follow the redirect with a fresh request
                this.url = connection.getHeaderField("Location");
                // The connection is disconnected and nulled before recursing, so this frame's
                // finally does not disconnect it again. The recursive call opens and owns its own
                // connection.
                connection.disconnect();
                connection = null;
                download();
            } else {
                if (this.listener != null) {
                    // Any other status is reported as a SocketTimeoutException whose message
                    // carries the response code.
                    this.listener.onDownloadFailed(new SocketTimeoutException("下载失败：Http ResponseCode = " + connection.getResponseCode()));
                }
            }
        } catch (Exception e) {
            // Any exception, from a malformed URL or from I/O during the copy, goes to
            // onDownloadFailed, and done is not called.
            if (this.listener != null) {
                this.listener.onDownloadFailed(e);
            }
        } finally {
            closeQuietly(os);
            closeQuietly(is);
            if (connection != null) connection.disconnect();
        }
    }
}
