/*
 * Stores an ad placement's id, width and height behind getters and setters, and renders all three
 * in toString. Each accessor also advances two static counters shared by every instance. It reads
 * one counter, adds a fixed constant through bitwise identities, and writes the sum modulo 128
 * into the other. The counters therefore stay within 0..127, and the parity each method tests
 * depends on the order of all earlier calls across objects.
 */
package com.pelderix.ads;

public class PlacementInfo {
    private String placementId;
    private int width;
    private int height;
    // Counters that drive the branch conditions in every accessor
    private static int cursorCount = 0;
    /**
     * Getters write this counter and setPlacementId and toString read it; cursorCount is the
     * reverse, so the two alternate as calls are made.
     */
    private static int seedValue = 1;

    public String getPlacementId() {
        int state = cursorCount;
        int base = -59;
        // (state | 59) + (state & 59) equals state + 59; from the initial cursorCount of 0 this
        // gives 59, which is odd, and seedValue becomes 59.
        int next = (state | -base) + (-base & state);
        seedValue = next % 128;
        String str = this.placementId;
        if (next % 2 == 0) {
            int fault = 89 / 0;
        }
        return str;
    }

    public void setPlacementId(String str) {
        int state = seedValue;
        int spare = state ^ 0xffffffa0;
        // The shifted AND plus the XOR is seedValue + 95, but the second update below also reads
        // seedValue and replaces this cursorCount value.
        int next = ((state & 0x5f) << 1) + (state ^ 0x5f);
        cursorCount = next % 128;
        if (next % 2 != 0) {
        }
        this.placementId = str;
        state = seedValue;
        int base = -23;
        int step = -base;
        // 2*(seedValue|23) - (seedValue^23) equals seedValue + 23; e.g. seedValue 59 leaves
        // cursorCount at 82.
        next = ((-base | state) << 1) - ((state | step) & ~(state & step));
        cursorCount = next % 128;
        if (next % 2 != 0) {
        }
    }

    public int getWidth() {
        int state = cursorCount;
        int and = state & 0x4f;
        int or = state & 0x4f | state ^ 0x4f;
        // Here "or" is state | 79 and "and" is state & 79, so twice their AND plus their XOR gives
        // cursorCount + 79.
        int next = ((or & and) << 1) + (and ^ or);
        seedValue = next % 128;
        if (next % 2 == 0) {
        }
        int value = this.width;
        state = cursorCount;
        int step = -(-48);
        // The first part is cursorCount + 48 and ~-1 is 0, so next is cursorCount + 47,
        // overwriting the seedValue stored above.
        next = ((state | step) << 1) - (state ^ step) - ~-1 - 1;
        seedValue = next % 128;
        if (next % 2 == 0) {
        }
        return value;
    }

    public void setWidth(int i) {
        int state = cursorCount;
        int base = -87;
        int shifted = (-base | state) << 1;
        int step = -base;
        int xor = (state | step) & ~(state & step);
        // shifted minus xor, that is 2*(state|87) - (state^87), equals cursorCount + 87.
        int next = (-xor | shifted) + (-xor & shifted);
        seedValue = next % 128;
        if (next % 2 != 0) {
            this.width = i;
        } else {
            this.width = i;
            int fault = 20 / 0;
        }
        state = cursorCount;
        int constant = -(-107);
        // (107 | -1) & ~107 reduces to ~107, which is -108, so -inverted is 108 and the next line
        // yields cursorCount + 107.
        int inverted = (constant | 0xffffffff) & ~(constant & ~0);
        next = (state | -inverted) + (-inverted & state) - 1;
        seedValue = next % 128;
        if (next % 2 == 0) {
            ((PlacementInfo) null).superHashCode();
        }
    }

    public int getHeight() {
        int state = cursorCount;
        int base = -(-19);
        // step works out to -(~19) = 20, so next is cursorCount + 20 - 1 = cursorCount + 19.
        int step = -((base | 0xffffffff) & ~(base & ~0));
        int next = ((state & step) << 1) + (state ^ step) - ~-1 - 1;
        seedValue = next % 128;
        int value = this.height;
        if (next % 2 == 0) {
            int fault = 43 / 0;
        }
        state = cursorCount;
        next = (state | 0x19) + (state & 0x19);
        seedValue = next % 128;
        if (next % 2 == 0) {
            int fault = 42 / 0;
        }
        return value;
    }

    public void setHeight(int i) {
        int state = cursorCount;
        int xor = state & ~0x45 | ~state & 0x45;
        int spare = state ^ 0xffffffba;
        int carry = -((state & 0x45) << 1);
        // Adding -carry and xor gives cursorCount + 69; e.g. cursorCount 82 gives 151, and
        // seedValue becomes 23.
        int next = ((-carry | xor) << 1) - (-carry ^ xor);
        seedValue = next % 128;
        if (next % 2 == 0) {
            this.height = i;
            ((PlacementInfo) null).superHashCode();
        } else {
            this.height = i;
        }
        state = cursorCount;
        int base = -17;
        next = ((state & -base) << 1) + (-base ^ state);
        seedValue = next % 128;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    @Override
    public String toString() {
        // The text is built before the counter update from the current fields, and a null
        // placementId prints as null.
        String str = "PlacementInfo{placementId='" + this.placementId + "', width=" + this.width + ", height=" + this.height + '}';
        int state = seedValue;
        int base = -43;
        int step = -base;
        int xor = (step | state) & ~(state & step);
        int spare = ~step ^ state;
        int carry = -((state & step) << 1);
        // -carry plus xor equals seedValue + 43, which becomes cursorCount.
        int next = ((-carry & xor) << 1) + (-carry ^ xor);
        cursorCount = next % 128;
        if (next % 2 != 0) {
            ((PlacementInfo) null).superHashCode();
        }
        return str;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
