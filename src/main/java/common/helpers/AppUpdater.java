/*
 * Downloads an updated APK through the system DownloadManager, shows a progress dialog that cannot
 * be cancelled while a background thread polls the download, and offers to install the file once
 * it completes. checkForUpdate reads the server build info. If a file already at the target path
 * carries the current build number, it goes straight to the install prompt; otherwise
 * startDownload enqueues the request, starts ProgressPoller and registers DownloadReceiver for the
 * completion broadcast. The dialog, its view and the poller thread live in static fields shared by
 * these steps, so one download is tracked at a time. Before installing, the archive's package name
 * and signatures must match the installed app.
 */
package common.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.kaizengaming.betano.R;

import common.models.BuildInfoDto;
import common.widgets.CustomProgressBar;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

public class AppUpdater {
    /**
     * Inflated dialog layout; updateProgress looks up the text and the bar inside it on each call.
     */
    private static View progressView;
    /**
     * Null until the first dialog is built; updateProgress and dismissDialog check it and
     * isShowing before touching it.
     */
    private static AlertDialog progressDialog;
    /**
     * Holds the latest ProgressPoller so DownloadReceiver can interrupt its polling loop when the
     * completion broadcast arrives.
     */
    private static Thread downloadThread;

    static void dismissProgress() {
        dismissDialog();
    }

    public static void checkForUpdate(Activity activity) {
        BuildInfoDto buildInfo = SiteConfigManager.getInstance().getServerConfig().getBuildInfo();
        // Nothing happens when the server sends no build info or an empty update URL.
        if (buildInfo == null || !AppUtils.isNonEmptyString(buildInfo.getUpdateUrl())) return;
        UpdateFiles files = new UpdateFiles(activity);
        PackageManager pm = activity.getPackageManager();
        // Reads the version of whatever APK already sits at the target path; getPackageArchiveInfo
        // returns null when the file is missing or cannot be parsed, which leads to a fresh
        // download.
        PackageInfo info = pm.getPackageArchiveInfo(files.file.getAbsolutePath(), 0);
        // A leftover file whose versionCode equals the server's current build number is reused, so
        // the network is skipped.
        if (info != null && info.versionCode == buildInfo.getCurrentBuildNumber()) {
            promptInstall(activity, files);
        } else {
            // The version is appended as a query parameter, e.g. update URL U and version 5.2 give
            // U?v=5.2.
            startDownload(activity, String.format("%s?v=%s", buildInfo.getUpdateUrl(), buildInfo.getCurrentVersion()), files);
        }
    }

    private static void startDownload(Activity activity, String url, UpdateFiles files) {
        // Removes any earlier copy so the path holds only what this download writes.
        if (files.file.exists()) files.file.delete();
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Without the system service nothing is enqueued and no dialog appears.
        if (dm == null) return;
        long downloadId = dm.enqueue(buildDownloadRequest(activity, url, files));
        // The dialog is shown and reset to 0% before the poller starts, because progress updates
        // are ignored while no dialog is showing.
        showProgressDialog(activity);
        updateProgress(0);
        DownloadReceiver receiver = new DownloadReceiver(activity, dm, files, downloadId);
        // The receiver is handed to the poller so the poller can unregister it if it cancels the
        // download.
        downloadThread = new ProgressPoller(activity, dm, downloadId, receiver);
        downloadThread.start();
        // Registered on the activity; the receiver unregisters itself once the completion
        // broadcast for its download id arrives.
        activity.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Title and description appear in the system download notification. The destination follows
     * UpdateFiles, so the download lands at the same file that the version check, the signature
     * check and the installer later use.
     */
    private static DownloadManager.Request buildDownloadRequest(Context context, String url, UpdateFiles files) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDescription(AppUtils.getString(R.string.seamless_update___update_download));
        request.setTitle(context.getString(net.ossrs.yasea.R.string.app_name));
        // On newer releases the app-specific external directory is given as a file URI; older ones
        // name the file inside the public Downloads folder, which resolves to the path UpdateFiles
        // built.
        if (files.useAppStorage) {
            request.setDestinationUri(Uri.fromFile(files.file));
        } else {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, files.fileName);
        }
        return request;
    }

    @SuppressLint("InflateParams")
    private static void showProgressDialog(Activity activity) {
        // With no usable activity no new dialog is created, so later progress updates find nothing
        // showing and do nothing.
        if (activity == null || activity.isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent because the dialog supplies its own container; the lint
        // warning for that is suppressed above.
        progressView = inflater.inflate(R.layout.loading_floating, null);
        builder.setView(progressView);
        progressDialog = builder.show();
        // Back presses and outside taps do not close it, so it stays until dismissDialog runs from
        // the poller or the receiver.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private static void promptInstall(final Activity activity, final UpdateFiles files) {
        // Yes runs launchInstall with the same files; no callback is attached to the no button.
        AppUtils.showConfirmDialog(activity,
                AppUtils.getString(R.string.seamless_update___install_new_version),
                AppUtils.getString(R.string.seamless_update___install_update_popup_message),
                AppUtils.getString(R.string.generic___yes_caps), AppUtils.getString(R.string.generic___no_caps),
                () -> launchInstall(activity, files), null, true);
    }

    private static void openInstaller(Activity activity, Uri apkUri, File apkFile) {
        // From Android N the FileProvider content URI is passed with a read grant for the
        // installer, since file URIs cannot be handed to other apps there; older releases replace
        // apkUri with a plain file URI and the APK MIME type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.setData(apkUri);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        } else {
            apkUri = Uri.fromFile(apkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * Accepts the archive only when it parses, carries at least one signature, has this app's
     * package name and has the same set of signatures as the installed app. Comparing HashSets
     * ignores order and duplicates. If the installed package cannot be found, the catch returns
     * false.
     */
    private static boolean matchesInstalledApp(Context context, File apkFile) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed == null || installed.signatures == null) return false;
            if (!context.getPackageName().equals(archive.packageName)) return false;
            return new HashSet<>(Arrays.asList(archive.signatures)).equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void launchInstall(Activity activity, UpdateFiles files) {
        // The match is checked right before the hand-off to the installer. On a mismatch the event
        // is logged and the file deleted, so the next checkForUpdate downloads again.
        if (!matchesInstalledApp(activity, files.file)) {
            AppUtils.logEvent("Error", "Error updating. Downloaded package does not match the installed app");
            if (files.file.exists()) files.file.delete();
            return;
        }
        openInstaller(activity, files.uri, files.file);
        // Recorded only after the installer activity has been started.
        AppUtils.initAnalytics("Update", "SeamlessUpdate");
    }

    private static void updateProgress(int progress) {
        // Runs on the UI thread through the poller; returns early when no dialog is showing, so
        // calls before creation or after dismissal have no effect.
        if (progressDialog == null || progressView == null || !progressDialog.isShowing()) return;
        TextView tvProgress = progressView.findViewById(R.id.tv_progress);
        CustomProgressBar progressBar = progressView.findViewById(R.id.sb_loading_progress);
        if (progressBar != null) {
            // The animated two-argument call is limited to N and above; older releases use the
            // plain setter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressBar.setProgress(progress, true);
            } else {
                progressBar.setProgress(progress);
            }
            progressBar.refresh();
        }
        if (tvProgress != null) {
            // The percentage is zero-padded to two digits, e.g. 7 shows as 07% and 100 stays 100%;
            // %% prints the literal sign.
            tvProgress.setText(
                    String.format(
                            Locale.getDefault(),
                            "%s.... %02d%%",
                            AppUtils.getString(R.string.seamless_update___download_progress),
                            progress
                    )
            );
        }
    }

    private static void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Background thread that queries the DownloadManager row every 250 ms and pushes the
     * percentage to the dialog on the UI thread. It cancels the download when the row vanishes or
     * reports a total of zero. The activity is held weakly, and each UI step checks the reference
     * first.
     */
    private static class ProgressPoller extends Thread {
        private final WeakReference<Activity> activityRef;
        private final DownloadManager downloadManager;
        private final BroadcastReceiver completionReceiver;
        private final long downloadId;

        ProgressPoller(
                Activity activity,
                DownloadManager downloadManager,
                long downloadId,
                BroadcastReceiver completionReceiver
        ) {
            activityRef = new WeakReference<>(activity);
            this.downloadManager = downloadManager;
            this.completionReceiver = completionReceiver;
            this.downloadId = downloadId;
        }

        /**
         * Removes the download from DownloadManager, then closes the dialog and unregisters the
         * completion receiver through the activity if it still exists. The unregister error is
         * swallowed because the receiver may already have unregistered itself.
         */
        private void cancelDownload() {
            downloadManager.remove(downloadId);
            if (activityRef.get() != null) {
                activityRef.get().runOnUiThread(ProgressPoller::dismissProgressOnUi);
                try {
                    activityRef.get().unregisterReceiver(completionReceiver);
                } catch (Exception ignored) {
                }
            }
        }

        private static void dismissProgressOnUi() {
            AppUpdater.dismissProgress();
        }

        private static void updateProgressOnUi(int progress) {
            AppUpdater.updateProgress(progress);
        }

        /**
         * Maps the status column to readable text used only in the progress log; unknown values
         * fall to the default text.
         */
        private String describeStatus(Cursor c) {
            String statusText = "";
            switch (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                case DownloadManager.STATUS_PAUSED:
                    statusText = "Download paused!";
                    break;
                case DownloadManager.STATUS_PENDING:
                    statusText = "Download pending!";
                    break;
                case DownloadManager.STATUS_RUNNING:
                    statusText = "Download in progress!";
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    statusText = "Download complete!";
                    break;
                case DownloadManager.STATUS_FAILED:
                    statusText = "Download failed!";
                    break;
                default:
                    statusText = "Download is nowhere in sight";
                    break;
            }
            return statusText;
        }

        @Override
        public void run() {
            // Does nothing when the activity is already gone before the first poll.
            if (activityRef.get() == null) return;
            boolean downloading = true;
            // queryFarted lets one empty query pass before the row exists. It becomes true after
            // the first query either way, so from then on an empty result cancels at once.
            boolean queryFarted = false;
            while (downloading) {
                try {
                    DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(downloadId);
                    Cursor cursor = downloadManager.query(q);
                    cursor.moveToFirst();

                    // An empty cursor means there is no row for this id. The first time, the
                    // thread waits 250 ms and retries; the second time, the download is cancelled
                    // and the thread ends.
                    if (cursor.getCount() == 0) {
                        cursor.close();
                        if (queryFarted) {
                            cancelDownload();
                            return;
                        }
                        queryFarted = true;
                        Thread.sleep(250);
                        continue;
                    }
                    queryFarted = true;

                    int bytesDownloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int bytesTotal = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                    // A zero total would make the percentage divide by zero, so the state is
                    // logged and the download cancelled instead.
                    if (bytesTotal == 0) {
                        AppUtils.logEvent("Error", "Error updating. Total bytes were zero");
                        AppUtils.logEvent("Error", "Download status: " + cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)));
                        AppUtils.logEvent("Error", "Downloaded bytes: " + bytesDownloaded);
                        cursor.close();
                        cancelDownload();
                        return;
                    }

                    // SUCCESSFUL or FAILED ends the loop after this last update; DownloadReceiver
                    // handles the outcome.
                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL ||
                            cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                        downloading = false;
                    }

                    // Multiplying by 100L widens to long before the product, so large byte counts
                    // do not overflow int; e.g. 512000 of 2048000 bytes gives 51200000 / 2048000 =
                    // 25.
                    final int progress = (int) ((bytesDownloaded * 100L) / bytesTotal);
                    if (activityRef.get() != null)
                        activityRef.get().runOnUiThread(() -> updateProgressOnUi(progress));

                    AppUtils.logEvent("DebugGML", "Progress:" + progress + "  " + describeStatus(cursor));

                    cursor.close();
                    Thread.sleep(250);
                } catch (InterruptedException ignored) {
                    // An interrupt from DownloadReceiver is caught while sleeping and ends the
                    // loop.
                    downloading = false;
                }
            }
        }
    }

    /**
     * Handles the completion broadcast for this download id. It stops the poller, reads the final
     * status, closes the dialog, unregisters itself and prompts for install unless the download
     * failed or its row is gone.
     */
    private static class DownloadReceiver extends BroadcastReceiver {

        private final WeakReference<Activity> activityRef;
        private final DownloadManager downloadManager;
        private final UpdateFiles files;
        private final long downloadId;

        DownloadReceiver(
                Activity activity,
                DownloadManager dm,
                UpdateFiles files,
                long downloadId
        ) {
            activityRef = new WeakReference<>(activity);
            downloadManager = dm;
            this.files = files;
            this.downloadId = downloadId;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;

            AppUtils.logEvent("DebugGML", "Update: Incoming Intent: " + BundleFormatter.intentToString(intent));

            if (activityRef.get() == null) return;
            // Broadcasts for other download ids are ignored; a missing extra reads as -1.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return;
            // Interrupting the poller stops further progress updates before the dialog is
            // dismissed.
            if (downloadThread != null && downloadThread.isAlive()) downloadThread.interrupt();
            //check if the download was success or failure
            DownloadManager.Query q = new DownloadManager.Query();
            q.setFilterById(downloadId);
            Cursor c = downloadManager.query(q);
            c.moveToFirst();
            boolean downloadSuccess = true;
            try {
                // On an empty cursor getInt throws CursorIndexOutOfBoundsException, which counts
                // as failure; any status other than FAILED counts as success.
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_FAILED) {
                    downloadSuccess = false;
                }
            } catch (CursorIndexOutOfBoundsException ignored) {
                downloadSuccess = false;
            } finally {
                c.close();
            }
            AppUpdater.dismissProgress();
            try {
                // Errors here are swallowed, e.g. when the poller's cancelDownload already removed
                // this receiver.
                activityRef.get().unregisterReceiver(this);
            } catch (Exception ignore) {

            }
            if (downloadSuccess) promptInstall(activityRef.get(), files);
        }
    }

    /**
     * Works out the APK name and location once, so the request, the version check, the signature
     * check and the installer all use the same path and URI.
     */
    private static class UpdateFiles {

        final String fileName;
        final boolean useAppStorage;
        final File file;
        final Uri uri;

        UpdateFiles(Context context) {
            fileName = String.format("%s.apk", context.getString(net.ossrs.yasea.R.string.app_name));
            // Above Android 8.1 (O_MR1) the file goes to the app's own external Downloads
            // directory; otherwise it goes to the shared public Downloads directory.
            useAppStorage = Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1;
            if (useAppStorage) {
                file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
            } else {
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
            }
            // Content URI used by the installer on N and above; its authority is the application
            // package name, which must match a FileProvider declared for this path, or
            // getUriForFile throws.
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName(), file);
        }
    }
}
