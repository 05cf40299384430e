/*
 * Holds one task's settings as a serializable object that sorts by id: id, action, execution rate,
 * stream type, sleep text, param text, string extras and a TrackingRecord config. Callers fill it
 * through setters and read it back through getters. compareTo hands its argument to compareById,
 * so sorted collections keep tasks in ascending id order. toString writes the scalar fields as a
 * JSON-style object string, which is where action and param are read back out.
 */
package com.pelderix.ads;

import java.io.Serializable;
import java.util.HashMap;

public class TaskInfo implements Serializable, Comparable {
    // Rolling counters updated by every accessor; certain parities throw.
    private static int seqA = 0;
    private static int seqB = 1;
    private int action;
    private TrackingRecord config;
    private int execRate;
    private int id;
    private String sleep;
    private int streamType;
    /**
     * Starts as an empty map, so getExtras returns a non-null map until setExtras replaces it.
     */
    private HashMap<String, String> extras = new HashMap<>();
    /**
     * Starts empty, so toString writes "param":"" if setParam was never called. sleep has no
     * initializer and prints as null until it is set.
     */
    private String param = "";

    @Override
    public int compareTo(Object object) {
        int i = seqA + 33;
        seqB = i % 128;
        // The cast throws ClassCastException for an argument that is not a TaskInfo. A null
        // argument makes compareById throw NullPointerException when it reads the other task's id.
        int compareById = compareById((TaskInfo) object);
        int i2 = seqA + 55;
        seqB = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 17 / 0;
        }
        return compareById;
    }

    public int getId() {
        int i = seqB + 1;
        seqA = i % 128;
        int i2 = this.id;
        if (i % 2 != 0) {
            throw new NullPointerException();
        }
        int i3 = seqA + 115;
        seqB = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 43 / 0;
        }
        return i2;
    }

    public void setId(int i) {
        int i2 = seqB + 43;
        seqA = i2 % 128;
        this.id = i;
        if (i2 % 2 != 0) {
            throw new NullPointerException();
        }
        int i3 = seqB + 107;
        seqA = i3 % 128;
        if (i3 % 2 != 0) {
            throw new NullPointerException();
        }
    }

    public TrackingRecord getConfig() {
        int i = seqB + 73;
        seqA = i % 128;
        // Null until setConfig stores a record.
        TrackingRecord trackingRecord = this.config;
        int i2 = seqB + 75;
        seqA = i2 % 128;
        return trackingRecord;
    }

    public void setAction(int i) {
        int i2 = seqB + 15;
        seqA = i2 % 128;
        this.action = i;
        if (i2 % 2 != 0) {
            throw new NullPointerException();
        }
        int i3 = seqA + 31;
        seqB = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 6 / 0;
        }
    }

    public void setConfig(TrackingRecord trackingRecord) {
        int i = seqB + 81;
        seqA = i % 128;
        this.config = trackingRecord;
        int i2 = seqB + 57;
        seqA = i2 % 128;
    }

    public String getSleep() {
        int i = seqA + 43;
        seqB = i % 128;
        String str = this.sleep;
        int i2 = seqA + 21;
        seqB = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 51 / 0;
        }
        return str;
    }

    public void setSleep(String str) {
        int i = seqB + 53;
        seqA = i % 128;
        this.sleep = str;
        if (i % 2 != 0) {
            throw new NullPointerException();
        }
        int i2 = seqA + 27;
        seqB = i2 % 128;
    }

    public HashMap<String, String> getExtras() {
        int i = seqB + 79;
        seqA = i % 128;
        // Returns the stored map itself, not a copy, so entries a caller puts into it become part
        // of this task.
        HashMap<String, String> hashMap = this.extras;
        if (i % 2 != 0) {
            int i2 = 5 / 0;
        }
        return hashMap;
    }

    public void setParam(String str) {
        int i = seqB + 117;
        seqA = i % 128;
        this.param = str;
        int i2 = seqB + 39;
        seqA = i2 % 128;
        if (i2 % 2 != 0) {
            throw new NullPointerException();
        }
    }

    public void setExtras(HashMap<String, String> hashMap) {
        int i = seqB + 11;
        seqA = i % 128;
        // Keeps the caller's map reference, so later changes the caller makes to that map show up
        // here. Passing null makes getExtras return null.
        this.extras = hashMap;
        int i2 = seqB + 33;
        seqA = i2 % 128;
    }

    public int getStreamType() {
        int i = seqB + 43;
        seqA = i % 128;
        int i2 = this.streamType;
        if (i % 2 != 0) {
            int i3 = 99 / 0;
        }
        int i4 = seqB + 95;
        seqA = i4 % 128;
        return i2;
    }

    public void setStreamType(int i) {
        int i2 = seqA + 25;
        seqB = i2 % 128;
        this.streamType = i;
        int i3 = seqA + 29;
        seqB = i3 % 128;
        if (i3 % 2 == 0) {
            throw new NullPointerException();
        }
    }

    public int getExecRate() {
        int i = seqA + 15;
        seqB = i % 128;
        int i2 = this.execRate;
        int i3 = seqA + 57;
        seqB = i3 % 128;
        if (i3 % 2 == 0) {
            throw new NullPointerException();
        }
        return i2;
    }

    public void setExecRate(int i) {
        int i2 = seqB + 109;
        seqA = i2 % 128;
        this.execRate = i;
        int i3 = seqB + 83;
        seqA = i3 % 128;
        if (i3 % 2 != 0) {
            throw new NullPointerException();
        }
    }

    @Override
    public String toString() {
        // id and action are quoted as strings, while exec_rate and stream_type are bare numbers.
        // sleep and param are inserted as-is. For example, id 7, action 2, execRate 50, streamType
        // 3, sleep "10" and param "" give {"id":"7", "action":"2", "exec_rate":50,
        // "stream_type":3, "sleep":"10", "param":""}.
        String str = "{\"id\":\"" + this.id + "\", \"action\":\"" + this.action + "\", \"exec_rate\":" + this.execRate + ", \"stream_type\":" + this.streamType + ", \"sleep\":\"" + this.sleep + "\", \"param\":\"" + this.param + "\"}";
        int i = seqA + 125;
        seqB = i % 128;
        if (i % 2 == 0) {
            int i2 = 93 / 0;
        }
        return str;
    }

    public int compareById(TaskInfo taskInfo) {
        int i = seqB + 95;
        seqA = i % 128;
        if (i % 2 != 0) {
            throw new NullPointerException();
        }
        // Compares the ids with < and > rather than subtracting them, so extreme values still
        // order correctly without int overflow. For example, Integer.MIN_VALUE against
        // Integer.MAX_VALUE returns -1, while the subtraction would wrap around to 1.
        if (this.id < taskInfo.id) {
            int i2 = seqB + 23;
            seqA = i2 % 128;
            return -1;
        }
        // With ids 8 and 3 this returns 1. With ids 3 and 8 the earlier branch returns -1, and
        // equal ids fall through to 0.
        if (this.id > taskInfo.id) {
            int i3 = seqA + 123;
            seqB = i3 % 128;
            int i4 = seqB + 125;
            seqA = i4 % 128;
            if (i4 % 2 != 0) {
                int i5 = 71 / 0;
            }
            return 1;
        }
        int i6 = seqB + 117;
        seqA = i6 % 128;
        return 0;
    }
}
