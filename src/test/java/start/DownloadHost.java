/*
 * Tracks each enqueued download by the id the superclass assigns, then fetches it on its own
 * thread. enqueue records the request's shadow in a static map; the fetch thread updates that
 * shadow's status and sizes; query builds its rows from the map; remove drops entries. The
 * completion broadcast is posted to the main looper, so receivers run only when the test lets the
 * main looper run, as User.step does.
 */
package start;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's download manager, as a device's works: an enqueued download's size is unknown (-1) until it runs, then
 * the file at the request's address is fetched to the request's destination and ACTION_DOWNLOAD_COMPLETE is sent with
 * its id; its query answers every column a download has. Robolectric's download manager only records requests (their
 * sizes read 0 and nothing arrives).
 */
@Implements(DownloadManager.class)
public class DownloadHost extends ShadowDownloadManager {
    /**
     * Static, so every DownloadHost instance and every fetch thread sees the same map; an entry
     * stays until remove is called with its id.
     */
    private static final Map<Long, ShadowRequest> downloads = new ConcurrentHashMap<>();

    @Override
    @Implementation
    protected Cursor query(DownloadManager.Query query) {
        // A null id array means the query names no ids, so every recorded download gets a row;
        // with ids {7}, only download 7 is answered.
        long[] ids = ReflectionHelpers.getField(query, "mIds");
        MatrixCursor rows = new MatrixCursor(new String[] {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_URI,
                DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_REASON});
        for (Map.Entry<Long, ShadowRequest> d : downloads.entrySet()) {
            if (ids == null || java.util.Arrays.stream(ids).anyMatch(id -> id == d.getKey())) {
                ShadowRequest r = d.getValue();
                // The reason column is always 0, and the local URI is null when the request has no
                // destination.
                rows.addRow(new Object[] {d.getKey(), r.getStatus(), r.getTotalSize(), r.getBytesSoFar(), r.getUri().toString(),
                        r.getDestination() == null ? null : r.getDestination().toString(), 0});
            }
        }
        return rows;
    }

    @Override
    @Implementation
    protected int remove(long... ids) {
        for (long id : ids) downloads.remove(id);
        return super.remove(ids);
    }

    @Override
    @Implementation
    protected long enqueue(DownloadManager.Request request) {
        // The id comes from the superclass, so super.remove and this map agree on it.
        long id = super.enqueue(request);
        ShadowRequest download = Shadow.extract(request);
        downloads.put(id, download);
        download.setTotalSize(-1);
        download.setStatus(DownloadManager.STATUS_PENDING);
        Thread fetch = new Thread(() -> {
            try {
                download.setStatus(DownloadManager.STATUS_RUNNING);
                HttpURLConnection c = (HttpURLConnection) new URL(download.getUri().toString()).openConnection();
                byte[] body;
                try (InputStream in = c.getInputStream()) {
                    body = in.readAllBytes();
                }
                // A request with no destination throws here, and the catch below marks the
                // download failed.
                File to = new File(download.getDestination().getPath());
                to.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(to)) {
                    out.write(body);
                }
                // The sizes are set before the status turns successful, so a reader that sees
                // success also reads the full size.
                download.setTotalSize(body.length);
                download.setBytesSoFar(body.length);
                download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (Exception e) {
                download.setStatus(DownloadManager.STATUS_FAILED);
            }
            // Sent after success and failure alike, carrying the id so the app can query the
            // outcome.
            new Handler(Looper.getMainLooper()).post(() -> RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id)));
        });
        fetch.start();
        return id;
    }
}
