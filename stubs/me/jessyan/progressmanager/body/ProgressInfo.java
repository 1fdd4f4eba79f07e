// Stand-in for me.jessyan:progressmanager (body.ProgressInfo), which no registry serves any more (it was on
// JCenter): the state of one download, updated in place as its bytes arrive.
package me.jessyan.progressmanager.body;

public class ProgressInfo {

    private final long id;
    private volatile long currentBytes;
    private volatile long contentLength;
    private volatile long eachBytes;
    private volatile long intervalTime;
    private volatile boolean finish;

    ProgressInfo(long id) {
        this.id = id;
    }

    /** Grows with each new transfer, so a later download has a larger id. */
    public long getId() {
        return id;
    }

    public boolean isFinish() {
        return finish;
    }

    /** Share read in whole percent; 100 once finished, 0 while the length is unknown. */
    public int getPercent() {
        if (finish) {
            return 100;
        }
        if (currentBytes <= 0 || contentLength <= 0) {
            return 0;
        }
        return (int) ((100 * currentBytes) / contentLength);
    }

    /** Bytes per second over the last interval. */
    public long getSpeed() {
        if (eachBytes <= 0 || intervalTime <= 0) {
            return 0;
        }
        return eachBytes * 1000 / intervalTime;
    }

    void update(long currentBytes, long contentLength, long eachBytes, long intervalTime, boolean finish) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.eachBytes = eachBytes;
        this.intervalTime = intervalTime;
        this.finish = finish;
    }

    @Override
    public String toString() {
        return "ProgressInfo{id=" + id
                + ", contentLength=" + contentLength
                + ", currentBytes=" + currentBytes
                + ", eachBytes=" + eachBytes
                + ", intervalTime=" + intervalTime
                + ", finish=" + finish
                + '}';
    }
}
