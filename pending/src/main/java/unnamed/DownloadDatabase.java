/*
 * Adds to the inherited lookups the operations that change or load stored downloads: setting a
 * stop reason, putting and removing downloads, bulk removal by stop reason, loading and clearing.
 * Each may throw DatabaseIOException.
 */
package unnamed;

import com.google.android.exoplayer2.database.DatabaseIOException;
import com.google.android.exoplayer2.offline.Download;

public interface DownloadDatabase extends DownloadLookup {
    void setStopReason(String id, int stopReason) throws DatabaseIOException;
    void putDownload(Download download) throws DatabaseIOException;
    void removeDownload(String id) throws DatabaseIOException;
    void removeDownloadsWithStopReason(int stopReason) throws DatabaseIOException;
    void loadDownloads() throws DatabaseIOException;
    void clear() throws DatabaseIOException;
}
