// Stand-in for ScaleTimebar (com.ljfxyj2008.scaletimebar), which no registry serves: only the
// members this project calls, written from its callers.
package com.ljfxyj2008.scaletimebar;

/** A span of time (ms since the epoch) for which a recording exists. */
public class RecordDataExistTimeSegment {
    private final long startTimeInMillisecond;
    private final long endTimeInMillisecond;

    public RecordDataExistTimeSegment(long startTimeInMillisecond, long endTimeInMillisecond) {
        this.startTimeInMillisecond = startTimeInMillisecond;
        this.endTimeInMillisecond = endTimeInMillisecond;
    }

    public long getStartTimeInMillisecond() {
        return startTimeInMillisecond;
    }

    public long getEndTimeInMillisecond() {
        return endTimeInMillisecond;
    }
}
