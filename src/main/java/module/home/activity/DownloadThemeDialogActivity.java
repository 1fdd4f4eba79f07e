/*
 * Runs a theme package download on a worker thread and reports back on the UI thread, where the
 * wait dialog is dismissed and the activity finishes either way. download throws on any failure,
 * which the thread turns into a false flag; downloaded then either clears ThemeCenter's cached
 * theme or starts the try-again screen with the same extras. Files go under the app's files
 * directory, in a staging folder beside the downloaded-theme folder.
 */
package module.home.activity;

import android.content.Intent;
import android.os.Bundle;

import appcore.model.ThemeCenter;
import appcore.utility.EnviromentConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * Downloads a theme while a wait dialog shows: extra "is_url" says whether "url_or_id" is the theme
 * package's address or the id of a theme on the server. The package (a zip of theme.json and its icon
 * files) is unpacked where ThemeCenter looks for a downloaded theme, and the theme is reloaded. A failed
 * download hands over to the try-again dialog.
 */
public class DownloadThemeDialogActivity extends BaseActivity {

    /**
     * Shown in onCreate and dismissed in downloaded, which runs once per download.
     */
    private MyProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean isUrl = getIntent().getBooleanExtra("is_url", false);
        final String urlOrId = getIntent().getStringExtra("url_or_id");
        // For an id the address is the server URL followed by "/v2/theme." and the id, so id 7
        // ends in "/v2/theme.7".
        final String url = isUrl ? urlOrId : EnviromentConfig.getServerUrl() + "/v2/theme." + urlOrId;
        mProgressDialog = new MyProgressDialog(this, "正在下载主题…");
        mProgressDialog.mDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done;
                try {
                    download(url);
                    done = true;
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    done = false;
                }
                final boolean ok = done;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloaded(ok, isUrl, urlOrId);
                    }
                });
            }
        }).start();
    }

    /**
     * Unpacks into a new folder first, so a broken package leaves the theme in use as it was.
     */
    private void download(String url) throws IOException {
        File dir = new File(getFilesDir(), ThemeCenter.DOWNLOADED_THEME_DIR);
        // Staging folder in the same parent as the theme folder, so the final renameTo moves it
        // within one directory.
        File unpacked = new File(dir.getParentFile(), "unpacking");
        // Leftovers from an earlier failed run are removed before unpacking.
        deleteAll(unpacked);
        unpacked.mkdirs();
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            ZipInputStream zip = new ZipInputStream(response.body().byteStream());
            byte[] buf = new byte[8192];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(unpacked, entry.getName());
                // Each entry's resolved path must lie inside the staging folder; a name such as
                // ../x resolves outside it and aborts the whole download.
                if (!file.getCanonicalPath().startsWith(unpacked.getCanonicalPath() + File.separator)) {
                    throw new IOException("entry outside the theme folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    for (int n; (n = zip.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            // Closes the response whether unpacking finished or threw.
            response.close();
        }
        // A package without theme.json fails here, before the theme in use is touched.
        if (!new File(unpacked, "theme.json").isFile()) {
            throw new IOException("no theme.json");
        }
        // The old theme is removed only after the new one has been fully unpacked and checked.
        deleteAll(dir);
        if (!unpacked.renameTo(dir)) {
            throw new IOException("cannot move the theme in place");
        }
    }

    private void downloaded(boolean ok, boolean isUrl, String urlOrId) {
        mProgressDialog.mDialog.dismiss();
        if (ok) {
            // The cached theme is dropped before getInstance, so the theme is read again from the
            // new folder.
            ThemeCenter.getInstance().clearTheme();
            ThemeCenter.getInstance();
            ToastUtil.toastShow(this, "主题已更新");
        } else {
            Intent intent = new Intent(this, DownloadThemeTryAgainDialogActivity.class);
            intent.putExtra("is_url", isUrl);
            intent.putExtra("url_or_id", urlOrId);
            startActivity(intent);
        }
        // Finishes in both cases; on failure the try-again screen has already been started.
        finish();
    }

    /**
     * Depth-first: children are deleted before their folder, since File.delete does not remove a
     * non-empty directory; for a missing path listFiles gives null and delete returns false.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
