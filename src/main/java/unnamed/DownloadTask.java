/*
 * Downloads the list over HttpURLConnection into the side file "adware.list.part". It renames that
 * file onto "adware.list" only after the whole body was written, so AppScanner never opens a
 * half-written list. The only state it holds is the context, and each call opens its own
 * connection.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.dravonor.antivirus.security.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the adware list from the list server (R.string.adware_list_url) into
 * filesDir/adware.list. Callers run it off the main thread.
 */
public final class DownloadTask {

    public final Context context;

    public DownloadTask(Context context) {
        this.context = context;
    }

    /** A failed fetch is only logged and leaves the previous list in place. */
    public void downloadFile() {
        File target = new File(context.getFilesDir(), "adware.list");
        File partial = new File(context.getFilesDir(), "adware.list.part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(context.getString(R.string.adware_list_url)).openConnection();
            // Ten seconds for connecting and for each read. A stalled server then ends in an
            // IOException instead of holding the caller's thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Both streams are closed before the rename, so the whole body is flushed to disk
            // first.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // renameTo reports failure by returning false, not by throwing. Turning that into an
            // IOException sends it through the same logging and cleanup path.
            if (!partial.renameTo(target)) {
                throw new IOException("Cannot replace " + target);
            }
        } catch (IOException e) {
            Log.e("DownloadTask", "Adware list download failed", e);
            // Removes only the partial file; the previous adware.list is left as it was.
            partial.delete();
        } finally {
            if (connection != null) {
                // connection is still null if the URL or openConnection threw, hence the check.
                connection.disconnect();
            }
        }
    }
}
