/*
 * A Runnable that hides the Danmaku overlay when run; the ad listener posts it when an ad ends.
 */
package com.pelderix.ads;

import com.admuing.danmaku.Danmaku;

class HideDanmakuTask implements Runnable {
    // Control-flow counters: evenState always holds an even value, oddState an odd one.
    private static int evenState = 0;
    private static int oddState = 1;
    final AdEventListener listener;

    HideDanmakuTask(AdEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        int odd = oddState;
        int offset = -15;
        int left = -offset;
        int right = -offset;
        // Reduces to oddState + 15, which is even for an odd start (1 gives 16), so the else arm
        // calls Danmaku.hide().
        int sum = ((left & odd | odd ^ left) << 1) - (~odd & right | ~right & odd);
        evenState = sum % 128;
        if (sum % 2 != 0) {
            Danmaku.hide();
            int crash = 77 / 0;
        } else {
            Danmaku.hide();
        }

        int even = evenState;
        int unusedMask = even ^ 0xffffff96;
        // Adds 105 to evenState.
        int next = (even & 0x69 | even ^ 0x69) + (even & 0x69);
        oddState = next % 128;
        if (next % 2 == 0) {
        }
    }
}
