// Stand-in for me.jessyan:progressmanager (ProgressListener), which no registry serves any more (it was on
// JCenter): what a caller of ProgressManager.addResponseListener hears about one download.
package me.jessyan.progressmanager;

import me.jessyan.progressmanager.body.ProgressInfo;

public interface ProgressListener {

    /** Called on the main thread as bytes arrive; the same ProgressInfo object is updated for one transfer. */
    void onProgress(ProgressInfo progressInfo);

    /** Called on the main thread when ProgressManager.notifyOnErorr reports that the download failed (id -1). */
    void onError(long id, Exception e);
}
