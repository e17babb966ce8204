/*
 * Keeps one process-wide instance whose screenshot field links captureFeedback to
 * sendFeedbackEmail, so a capture must come first for the mail to carry an attachment. Logging is
 * switched by changing the level of the logback root logger. uploadLogs reads the file that
 * logFile locates, compresses it in memory and posts it with HttpURLConnection on the calling
 * thread. Exceptions in upload, capture and attachment are caught and logged through AppUtils
 * instead of reaching the caller.
 */
package common.helpers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.android.volley.VolleyError;

import common.controllers.AccountController;
import common.models.BaseResponse;

import org.slf4j.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;

/**
 * Logging tickets and feedback. A ticket id (from a "loggingTicket" link) is checked with the
 * backend, the app then logs at debug level into its log file (set up by BaseActivity), and on
 * request the log file is sent gzipped to the backend under that id. Feedback mails carry a
 * screenshot of the current screen.
 */
public class FeedbackHelper {
    private static final FeedbackHelper instance = new FeedbackHelper();

    /**
     * Set only by a successful captureFeedback and read by sendFeedbackEmail; a failed capture
     * leaves the earlier file in place.
     */
    private File screenshot;

    public static FeedbackHelper getInstance() {
        return instance;
    }

    /**
     * Checks the ticket id with the backend (api/customerfeedback/validate/{id}).
     */
    public void submitFeedback(String logId, SuccessCallback<BaseResponse<Object>> success, SuccessCallback<VolleyError> error) {
        new AccountController<Object>().validateCustomerFeedback(logId, success, error);
    }

    public void startLogging() {
        // DEBUG lets debug records through to the appenders; stopLogging sets INFO, so debug
        // records are dropped again.
        rootLogger().setLevel(Level.DEBUG);
    }

    public void stopLogging() {
        rootLogger().setLevel(Level.INFO);
    }

    private Logger rootLogger() {
        // The cast holds only when logback is the SLF4J binding; any other binding would throw
        // ClassCastException here.
        return (Logger) LoggerFactory.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME);
    }

    private File logFile() {
        // Debuggable builds keep the log in the app's external Downloads folder, other builds in
        // internal storage; in both cases the file is Log/log.txt under that folder.
        File dir = AppUtils.isDebuggable()
                ? AppUtils.getContext().getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS)
                : AppUtils.getContext().getFilesDir();
        return new File(dir, "Log" + File.separator + "log.txt");
    }

    /**
     * Posts the gzipped log file to api/customerfeedback/upload/{id}. Runs on the caller's
     * (background) thread; the callbacks get the server's reply or the error text.
     */
    public void uploadLogs(String logId, SuccessCallback<String> success, SuccessCallback<String> error) {
        HttpURLConnection connection = null;
        try {
            File file = logFile();
            // A missing file is reported as an error before any connection is opened.
            if (!file.exists()) {
                error.accept("No log file");
                return;
            }
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            // The try block closes the gzip stream before the bytes are taken, which writes the
            // gzip trailer; taking them earlier would send an incomplete archive.
            try (InputStream in = new FileInputStream(file); GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0)
                    gzip.write(buffer, 0, read);
            }
            // The ticket id is appended to the path as given, without URL encoding.
            connection = (HttpURLConnection) new URL(SiteConfigManager.getInstance().getBaseUrl() + "api/customerfeedback/upload/" + logId).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/gzip");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(zipped.toByteArray());
            }
            int code = connection.getResponseCode();
            // Any 2xx counts as success and the callback gets the code as text, e.g. 201 becomes
            // "201"; other codes pass the server's status message, which may be null.
            if (code >= 200 && code < 300)
                success.accept(String.valueOf(code));
            else
                error.accept(connection.getResponseMessage());
        } catch (Exception e) {
            AppUtils.logException(e);
            // An exception's message may be null, so error callbacks must accept null.
            error.accept(e.getMessage());
        } finally {
            // Runs on every path once the connection exists, including failures.
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * Keeps a screenshot of the activity's window for the next feedback mail.
     */
    public void captureFeedback(Activity activity) {
        try {
            View root = activity.getWindow().getDecorView().getRootView();
            // createBitmap rejects a zero size, so a window not yet laid out gives a one-pixel
            // dimension instead of an exception; e.g. width 0 and height 1920 give a 1x1920
            // bitmap.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The external cache is used when available, else the internal cache; the fixed name
            // means each capture overwrites the previous one.
            File file = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "feedback.png");
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 90 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            }
            screenshot = file;
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public void sendFeedbackEmail(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // message/rfc822 narrows the chooser to apps that handle mail.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback " + AppUtils.getAppName() + " " + AppUtils.getVersionName());
        if (screenshot != null && screenshot.exists()) {
            try {
                // The authority is the package name, so a FileProvider with that authority must
                // cover this cache folder; otherwise getUriForFile throws and the mail is sent
                // without the screenshot.
                Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName(), screenshot);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // Lets the chosen mail app read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
        activity.startActivity(Intent.createChooser(intent, "Feedback"));
    }
}
