package com.pelderix.ads;

/**
 * Posted on the main looper 30 seconds after each unit starts loading. It lets checkTimeout drop
 * that unit and try the next.
 */
class LoadTimeoutTask implements Runnable {
    final PlacementController controller;
    private static int sequenceA = 0;
    private static int sequenceB = 1;

    LoadTimeoutTask(PlacementController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        int t1 = sequenceA + 43;
        sequenceB = t1 % 128;
        if (t1 % 2 == 0) {

        }
        controller.checkTimeout();
        int cur2 = sequenceA;
        int t3 = ((cur2 & 0x33) << 1) + (cur2 ^ 0x33);
        sequenceB = t3 % 128;
        switch (t3 % 2 == 0 ? 0 : 1) {
            case 1:
                break;
            default:
                ((LoadTimeoutTask) null).superHashCode();
                break;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
