package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

/**
 * Looks packages up in the adware list that DownloadTask stores as filesDir/adware.list. Each
 * line holds a package name, white space, then the name to show for it; other lines are skipped.
 */
public final class AppScanner {

    public final HashMap<String, String> adware = new HashMap<>();

    public AppScanner(Context context) {
        File list = new File(context.getFilesDir(), "adware.list");
        if (!list.exists()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(list))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+", 2);
                if (parts.length == 2) {
                    adware.put(parts[0], parts[1]);
                }
            }
        } catch (IOException e) {
            Log.e("AppScanner", "Cannot read the adware list", e);
        }
    }

    /** Sets the target's virus name from the list, or "" when the package is not listed. */
    public void scanPackage(ScanTarget target) {
        String name = adware.get(target.packageName);
        target.virusName = name == null ? "" : name;
    }
}
