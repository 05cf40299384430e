/*
 * Keeps ad shell settings that callers store through setters and read back through getters. Three
 * of the four maps are wrapped read-only when stored. Lookups by key turn parse or lookup failures
 * into null, and setFormatMask derives the three support flags from bits of the mask. Every
 * accessor also advances the static cursor and seed counters shared by all instances. Each step
 * reads one counter, adds a constant using bitwise identities and writes the sum mod 128 to the
 * other, so counter values depend on the global order of calls.
 */
package com.pelderix.ads;

import java.util.Collections;
import java.util.Map;

/**
 * Holds the shell config: four lookup maps, geometry, timing and format flags. The flags
 * are derived from formatMask.
 */
public class ShellConfig {

    /**
     * These empty defaults mean the map getters return an empty map and key lookups return null
     * before any setter runs.
     */
    private Map<String, String> params = Collections.emptyMap();
    private Map<Integer, SlotConfig> slots = Collections.emptyMap();
    private Map<String, Placement> bindings = Collections.emptyMap();
    private Map<HostType, String> labels = Collections.emptyMap();
    private int priority;
    private boolean vpnAllowed;
    private boolean visible;
    private int offsetX;
    private int offsetY;
    private int width;
    private int mrReport;
    private int timeout;
    private boolean supportsNative;
    private boolean supportsBanner;
    /**
     * Only setFormatMask writes this field, and it refills the three support flags from its bits
     * in the same call.
     */
    private int formatMask;
    private boolean supportsVideo;
    // Counters that drive the branch conditions in every accessor
    private static int cursor = 0;
    /**
     * seed starts at 1 and cursor at 0; both stay in 0..127 because every write is a non-negative
     * sum taken mod 128.
     */
    private static int seed = 1;

    public void setParams(Map<String, String> params) {
        int state = seed;
        // (seed ^ 71) + 2*(seed & 71) equals seed + 71, so the initial seed of 1 sets cursor to
        // 72.
        int next = (state ^ 0x47) - ~((state & 0x47) << 1) - 1;
        cursor = next % 128;
        if (next % 2 != 0) {
        }
        // Collections.unmodifiableMap returns a read-only view, so getParams callers cannot modify
        // it, though later changes to the passed map still show through; a null argument throws
        // NullPointerException here.
        this.params = Collections.unmodifiableMap(params);
        state = seed;
        int spare = state ^ 0xffffffe6;
        // -(-(x)) is x, and subtracting ~x adds x + 1, so next is (seed & 25) + (seed | 25) = seed
        // + 25, replacing the cursor value written above.
        next = (state & 0x19) - ~-(-(state | 0x19)) - 1;
        cursor = next % 128;
        if (next % 2 != 0) {
            int fault = 27 / 0;
        }
    }

    public Map<String, String> getParams() {
        int state = seed;
        int base = -75;
        int step = -base;
        int spare = ~step ^ state;
        // The shifted AND plus the XOR equals seed + 75.
        int next = ((state & step) << 1) + ((step | state) & ~(state & step));
        cursor = next % 128;
        Map<String, String> map = this.params;
        if (next % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return map;
    }

    public void setSlots(Map<Integer, SlotConfig> slots) {
        int state = cursor;
        int xor = state & ~0x4d | ~state & 0x4d;
        int carry = -((state & 0x4d) << 1);
        // xor plus -carry, the doubled shared bits, equals cursor + 77.
        int next = ((-carry & xor) << 1) + (-carry ^ xor);
        seed = next % 128;
        if (next % 2 == 0) {
        }
        this.slots = Collections.unmodifiableMap(slots);
        state = cursor;
        xor = ~(state & 0x67) & (state | 0x67);
        int spare = state ^ 0xffffff98;
        carry = -((state & 0x67) << 1);
        // Recomputed from cursor, so seed ends as cursor + 103 mod 128.
        next = ((-carry & xor) << 1) + (-carry ^ xor);
        seed = next % 128;
        if (next % 2 == 0) {
        }
    }

    public void setLabels(Map<HostType, String> labels) {
        int state = seed;
        int sum = (state | -(-10)) + (-(-10) & state);
        int minusOne = -1;
        // With sum = seed + 10, 2*sum + ~sum is sum - 1, giving seed + 9.
        int next = ((sum & minusOne) << 1) + (sum ^ minusOne);
        cursor = next % 128;
        if (next % 2 != 0) {
        }
        this.labels = Collections.unmodifiableMap(labels);
        state = seed;
        int base = -(-109);
        // ~109 is -110, so step is 110 and the next line gives seed + 110 - 1 = seed + 109.
        int step = -(~base & ~0 | base & 0);
        next = ((state | step) << 1) - (state ^ step) - 1;
        cursor = next % 128;
        if (next % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    public Map<Integer, SlotConfig> getSlots() {
        int state = seed;
        // Twice the shared bits plus the XOR is seed + 123.
        int next = ((state & 0x7b) << 1) + (state ^ 0x7b);
        cursor = next % 128;
        Map<Integer, SlotConfig> map = this.slots;
        if (next % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return map;
    }

    public SlotConfig getSlot(String str) {
        int state = cursor;
        int spare = state ^ 0xffffffc2;
        int and = state & 0x3d;
        int or = state & 0x3d | state ^ 0x3d;
        // (cursor | 61) + (cursor & 61) equals cursor + 61.
        int next = (or | and) + (and & or);
        seed = next % 128;
        int parity = next % 2;
        SlotConfig slotConfig;
        // The key is parsed as a decimal int. A null or non-numeric string makes parseInt throw
        // NumberFormatException, which the catch turns into null, and a number with no entry also
        // yields null.
        try {
            if (parity != 0) {
                slotConfig = this.slots.get(Integer.parseInt(str));
            } else {
                slotConfig = this.slots.get(Integer.parseInt(str));
                int fault = 60 / 0;
            }
        } catch (Exception e) {
            slotConfig = null;
        }
        return slotConfig;
    }

    public Placement getBinding(String str) {
        int state = cursor;
        int spare = state ^ 0xffffff82;
        int and = state & 0x7d;
        int negOr = -(state & 0x7d | state ^ 0x7d);
        // -negOr is cursor | 125, so the sum is (cursor|125) + (cursor&125) = cursor + 125.
        int next = (-negOr | and) + (-negOr & and);
        seed = next % 128;
        boolean even = next % 2 == 0;
        Placement placement;
        // bindings is stored without a wrapper, so this reads the caller's own map; if it is null
        // or its get throws, the catch returns null.
        try {
            if (even) {
                placement = this.bindings.get(str);
                int fault = 94 / 0;
            } else {
                placement = this.bindings.get(str);
            }
        } catch (Exception e) {
            placement = null;
        }
        return placement;
    }

    public String getLabel(HostType hostType) {
        int state = cursor;
        int base = -119;
        int step = -base;
        int spare = ~step ^ state;
        // (cursor|119) + (cursor&119) equals cursor + 119.
        int next = (state & step | state ^ step) + (step & state);
        seed = next % 128;
        if (next % 2 == 0) {
        }
        // Yields null when hostType has no label, including while labels is still the empty
        // default.
        String str = this.labels.get(hostType);
        state = cursor;
        int shifted = (state | 0x7b) << 1;
        int xor = state ^ 0x7b;
        // -xor plus shifted equals 2*(cursor|123) - (cursor^123) = cursor + 123.
        next = ((-xor | shifted) << 1) - (-xor ^ shifted);
        seed = next % 128;
        if (next % 2 == 0) {
            ((ShellConfig) null).superHashCode();
        }
        return str;
    }

    public void setPriority(int priority) {
        int state = seed;
        int base = -23;
        int step = -base;
        // Twice the shared bits plus the differing bits gives seed + 23 for cursor.
        int next = ((state & -base) << 1) + (step & ~state | ~step & state);
        cursor = next % 128;
        if (next % 2 != 0) {
        }
        this.priority = priority;
        state = cursor;
        int shifted = (state ^ 0x23 | state & 0x23) << 1;
        int negXor = -(state ^ 0x23);
        // shifted + negXor is cursor + 35, read after the update above, so with no intervening
        // call seed 1 becomes cursor 24 and then seed 59.
        next = ((shifted | negXor) << 1) - (negXor ^ shifted);
        seed = next % 128;
        if (next % 2 == 0) {
        }
    }

    public int getPriority() {
        int state = cursor;
        int base = -13;
        int step = -base;
        int shifted = (step & state | state ^ step) << 1;
        int xor = ~state & step | ~step & state;
        // -xor plus shifted gives cursor + 13, stored in seed.
        int next = ((-xor & shifted) << 1) + (-xor ^ shifted);
        seed = next % 128;
        int value = this.priority;
        if (next % 2 == 0) {
            int fault = 90 / 0;
        }
        state = seed;
        // 2*(seed|75) - (seed^75) is seed + 75, stored back in cursor.
        next = ((state ^ 0x4b | state & 0x4b) << 1) - ((state | 0x4b) & ~(state & 0x4b));
        cursor = next % 128;
        if (next % 2 != 0) {
        }
        return value;
    }

    public int getWidth() {
        int state = cursor;
        int base = -7;
        // (cursor | 7) + (cursor & 7) equals cursor + 7.
        int next = (state | -base) + (-base & state);
        seed = next % 128;
        int value = this.width;
        if (next % 2 == 0) {
            int fault = 57 / 0;
        }
        state = cursor;
        base = -37;
        int step = -base;
        int spare = ~step ^ state;
        // Recomputed from cursor rather than seed, giving cursor + 37.
        next = (state & step | state ^ step) + (step & state);
        seed = next % 128;
        if (next % 2 == 0) {
        }
        return value;
    }

    public void setWidth(int width) {
        int state = seed;
        // 2*(seed|117) - (seed^117) equals seed + 117.
        int next = ((state | 0x75) << 1) - (state ^ 0x75);
        cursor = next % 128;
        if (next % 2 != 0) {
            this.width = width;
            ((ShellConfig) null).superHashCode();
        } else {
            this.width = width;
        }
        // ~-(-83) is ~83 = -84 and ~-1 is 0, so next is cursor + 84 - 1 = cursor + 83.
        next = cursor - ~-(-83) - ~-1 - 1;
        seed = next % 128;
        if (next % 2 == 0) {
        }
    }

    public int getTimeout() {
        int state = seed;
        int base = -61;
        int step = -base;
        int shifted = (step & state | state ^ step) << 1;
        int xor = (state | step) & ~(state & step);
        // -xor plus shifted equals seed + 61.
        int next = (-xor | shifted) + (-xor & shifted);
        cursor = next % 128;
        if (next % 2 != 0) {
        }
        int value = this.timeout;
        // Adds 77 to the cursor set just above, so seed ends as seed + 61 + 77 mod 128.
        next = cursor + 78 - 1;
        seed = next % 128;
        if (next % 2 == 0) {
            int fault = 27 / 0;
        }
        return value;
    }

    public void setTimeout(int timeout) {
        int state = cursor;
        int spare = state ^ 0xffffff94;
        int and = state & 0x6b;
        int negOr = -(state | 0x6b);
        // -negOr plus and is (cursor|107) + (cursor&107) = cursor + 107.
        int next = ((-negOr | and) << 1) - (-negOr ^ and);
        seed = next % 128;
        if (next % 2 == 0) {
            this.timeout = timeout;
            ((ShellConfig) null).superHashCode();
        } else {
            this.timeout = timeout;
        }
    }

    public boolean isVpnAllowed() {
        int state = cursor;
        int base = -3;
        int step = -base;
        int xor = (step | state) & ~(state & step);
        int spare = ~step ^ state;
        int shifted = (state & step) << 1;
        // xor + shifted is the full sum cursor + 3.
        int next = ((xor | shifted) << 1) - (shifted ^ xor);
        seed = next % 128;
        if (next % 2 == 0) {
        }
        boolean value = this.vpnAllowed;
        state = cursor;
        base = -31;
        step = -base;
        spare = ~step ^ state;
        int and = step & state;
        int or = state & step | state ^ step;
        // or + and gives cursor + 31, replacing the seed set above.
        next = ((or & and) << 1) + (and ^ or);
        seed = next % 128;
        if (next % 2 == 0) {
        }
        return value;
    }

    public void setVpnAllowed(boolean vpnAllowed) {
        int state = cursor;
        int base = -35;
        int step = -base;
        int spare = ~step ^ state;
        // Subtracting ~x adds x + 1, which the trailing -1 cancels, so next is cursor + 35.
        int next = (step & ~state | ~step & state) - ~((state & step) << 1) - 1;
        seed = next % 128;
        if (next % 2 == 0) {
            this.vpnAllowed = vpnAllowed;
            int length = ((Object[]) null).length;
        } else {
            this.vpnAllowed = vpnAllowed;
        }
        state = seed;
        spare = state ^ 0xffffff98;
        int and = state & 0x67;
        int negOr = -(state & 0x67 | state ^ 0x67);
        // seed + 103 is stored in cursor.
        next = ((-negOr | and) << 1) - (-negOr ^ and);
        cursor = next % 128;
        if (next % 2 != 0) {
        }
    }

    public boolean isVisible() {
        int state = cursor;
        int base = -33;
        int step = -base;
        int spare = ~step ^ state;
        // Same identity as setVpnAllowed with 33, so next is cursor + 33.
        int next = (step & ~state | ~step & state) - ~((state & step) << 1) - 1;
        seed = next % 128;
        if (next % 2 == 0) {
        }
        boolean value = this.visible;
        state = seed;
        base = -11;
        step = -base;
        spare = ~step ^ state;
        // (seed ^ 11) + 2*(seed & 11) equals seed + 11.
        next = (-base ^ state) - ~-(-((state & step) << 1)) - 1;
        cursor = next % 128;
        if (next % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return value;
    }

    public void setVisible(boolean visible) {
        int state = seed;
        // 2*(seed|64) - (seed^64) is seed + 64, minus 1 gives seed + 63.
        int next = ((-(-64) | state) << 1) - (state ^ -(-64)) - 1;
        cursor = next % 128;
        if (next % 2 != 0) {
            this.visible = visible;
            int length = ((Object[]) null).length;
        } else {
            this.visible = visible;
        }
        state = cursor;
        int base = -113;
        // cursor + 113 goes into seed.
        next = ((-base | state) << 1) - (state ^ -base);
        seed = next % 128;
        if (next % 2 == 0) {
            int fault = 15 / 0;
        }
    }

    public void setOffsetY(int offsetY) {
        int state = seed;
        int base = -87;
        int step = -base;
        int spare = ~step ^ state;
        // (seed|87) + (seed&87) equals seed + 87.
        int next = (state & step | state ^ step) + (step & state);
        cursor = next % 128;
        if (next % 2 != 0) {
        }
        this.offsetY = offsetY;
        state = seed;
        base = -35;
        step = -base;
        int shifted = (step & state | state ^ step) << 1;
        int negXor = -(~state & step | ~step & state);
        // Reads seed again, so cursor ends as seed + 35 and the first result is replaced.
        next = (negXor | shifted) + (shifted & negXor);
        cursor = next % 128;
        if (next % 2 != 0) {
        }
    }

    public int getOffsetX() {
        int state = cursor;
        int spare = state ^ 0xffffff9c;
        // Subtracting ~(cursor|99) adds (cursor|99) + 1, so next is (cursor & 99) + (cursor | 99)
        // = cursor + 99.
        int next = (state & 0x63) - ~(state & 0x63 | state ^ 0x63) - 1;
        seed = next % 128;
        int value = this.offsetX;
        if (next % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return value;
    }

    public void setBindings(Map<String, Placement> bindings) {
        int state = seed;
        int base = -(-109);
        int step = -(~base & ~0 | base & 0);
        // step is -(~109) = 110, so next is seed + 110 - 1 = seed + 109.
        int next = (state | step) + (state & step) - ~-1 - 1;
        cursor = next % 128;
        if (next % 2 != 0) {
        }
        // This map is stored as given, unlike the others, so later changes by the caller are seen
        // by getBinding.
        this.bindings = bindings;
        next = cursor + 57;
        seed = next % 128;
        if (next % 2 == 0) {
            int fault = 40 / 0;
        }
    }

    public void setOffsetX(int offsetX) {
        // next is cursor + 111, and the stored value is the same whichever branch runs.
        int next = cursor + 112 - 1;
        seed = next % 128;
        if (next % 2 != 0) {
            this.offsetX = offsetX;
        } else {
            this.offsetX = offsetX;
            int fault = 91 / 0;
        }
        int state = cursor;
        // 2*(cursor|45) - (cursor^45) gives cursor + 45.
        next = ((state | 0x2d) << 1) - (state ^ 0x2d);
        seed = next % 128;
        if (next % 2 == 0) {
        }
    }

    public void setFormatMask(int formatMask) {
        int state = seed;
        // 2*(seed|97) - (seed^97) equals seed + 97.
        int next = ((state | 0x61) << 1) - (state ^ 0x61);
        cursor = next % 128;
        if (next % 2 != 0) {
            this.formatMask = formatMask;
            this.supportsBanner = supportsFormat(0);
            this.supportsVideo = supportsFormat(0);
            this.supportsNative = supportsFormat(5);
            return;
        }
        // formatMask must be stored before the supportsFormat calls, which read the field. Here
        // bit 0 sets supportsBanner, bit 1 supportsVideo and bit 2 supportsNative; e.g. mask 5
        // (binary 101) enables banner and native but not video. Each call also moves the counters,
        // so call order affects them.
        this.formatMask = formatMask;
        this.supportsBanner = supportsFormat(0);
        this.supportsVideo = supportsFormat(1);
        this.supportsNative = supportsFormat(2);
    }

    // Tests a bit of formatMask
    private boolean supportsFormat(int i) {
        boolean supported = true;
        int state = seed;
        // 2*(seed|79) - (seed^79) is seed + 79, stored in cursor.
        int next = ((state | 0x4f) << 1) - (~state & 0x4f | state & ~0x4f);
        cursor = next % 128;
        boolean flagSet;
        if (next % 2 != 0) {
            int mask = this.formatMask;
            int flag = 0 % i;
            flagSet = (mask & flag | mask ^ flag) != 0;
        } else {
            int mask = this.formatMask;
            // flag holds only bit i, so flagSet tests that bit of formatMask; e.g. mask 5 with i =
            // 1 gives 5 & 2 = 0, false.
            int flag = 1 << i;
            int inverted = flag & 0 | ~flag & ~0;
            int spare = inverted & ~mask | ~inverted & mask;
            flagSet = (mask & flag) != 0;
        }
        if (flagSet) {
            state = cursor;
            // For a set bit, seed becomes cursor + 55 and supported stays true.
            next = (state | 0x37) + (state & 0x37);
            seed = next % 128;
        } else {
            state = seed;
            int base = -113;
            int step = -base;
            int spare = ~step ^ state;
            int and = step & state;
            int or = state | -base;
            // For a clear bit, cursor becomes (seed|113) + (seed&113) = seed + 113 and the result
            // is false.
            next = ((or & and) << 1) + (and ^ or);
            cursor = next % 128;
            supported = false;
        }
        state = cursor;
        int xor = ~(state & 0x47) & (state | 0x47);
        int spare = state ^ 0xffffffb8;
        int shifted = (state & 0x47) << 1;
        // On either path this last step sets seed to cursor + 71.
        next = ((shifted & xor) << 1) + (xor ^ shifted);
        seed = next % 128;
        if (next % 2 == 0) {
        }
        return supported;
    }

    public int getMrReport() {
        int state = seed;
        int base = -1;
        int step = -base;
        int shifted = (step & state | state ^ step) << 1;
        int negXor = -(~state & step | ~step & state);
        // shifted + negXor is 2*(seed|1) - (seed^1) = seed + 1.
        int next = (negXor | shifted) + (shifted & negXor);
        cursor = next % 128;
        if (next % 2 != 0) {
        }
        int value = this.mrReport;
        state = cursor;
        base = -25;
        step = -base;
        shifted = (-base | state) << 1;
        negXor = -(~state & step | ~step & state);
        // The same identity with 25 yields cursor + 25 for seed.
        next = (negXor | shifted) + (shifted & negXor);
        seed = next % 128;
        if (next % 2 == 0) {
        }
        return value;
    }

    public void setMrReport(int mrReport) {
        // ~-(-5) is ~5 = -6, so next is cursor + 6 - 1 = cursor + 5.
        int next = cursor - ~-(-5) - 1;
        seed = next % 128;
        if (next % 2 == 0) {
            this.mrReport = mrReport;
            int fault = 51 / 0;
        } else {
            this.mrReport = mrReport;
        }
        int state = seed;
        int base = -(-69);
        // ~69 is -70, so next is seed + 70 - 1 = seed + 69.
        next = state - (~base & ~0 | base & 0) - 1;
        cursor = next % 128;
        if (next % 2 != 0) {
            int fault = 61 / 0;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
