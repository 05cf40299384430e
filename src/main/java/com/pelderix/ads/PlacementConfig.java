/*
 * Holds one placement's configuration: a type string, the allowed skip seconds and a list of
 * AdData campaigns, rendered by toString in a single-quoted, JSON-like form. Each setter,
 * getCampaigns and toString also move the class-wide counters, each step adding a fixed constant
 * modulo 128, so an even counter feeds the odd one and the reverse.
 */
package com.pelderix.ads;

import java.util.LinkedList;

public class PlacementConfig {
    // Control-flow counters: evenState always holds an even value, oddState an odd one.
    private static int evenState = 0;
    private static int oddState = 1;
    private String placementConfType;
    private int allowSkipSeconds;
    /**
     * The list is stored as passed in, so callers of setCampaigns and getCampaigns share the same
     * list object and can change it.
     */
    private LinkedList<AdData> campaigns;

    public void setPlacementConfType(String placementConfType) {
        int even = evenState;
        int offset = -41;
        int low = -offset & even;
        int negOr = -(even | -offset);
        // Adds 41 to evenState, because the carry term 2(x&41) plus the xor x^41 equals x + 41.
        int sum = ((-negOr & low) << 1) + (-negOr ^ low);
        oddState = sum % 128;
        if (sum % 2 == 0) {
        }

        this.placementConfType = placementConfType;

        int odd = oddState;
        int offsetNext = -71;
        int left = -offsetNext;
        int unusedMask = ~left ^ odd;
        int lowNext = left & odd;
        int right = -offsetNext;
        int negOrNext = -(odd & right | odd ^ right);
        // Reduces to oddState + 71, an even value for evenState.
        int next = ((-negOrNext | lowNext) << 1) - (-negOrNext ^ lowNext);
        evenState = next % 128;
        if (next % 2 != 0) {
            int crash = ((Object[]) null).length;
        }
    }

    public void setAllowSkipSeconds(int allowSkipSeconds) {
        int even = evenState;
        int offset = -87;
        int left = -offset;
        int doubled = (left & even | even ^ left) << 1;
        int right = -offset;
        int negXor = -((even | right) & ~(even & right));
        // doubled plus negXor is 2(x|87) - (x^87), which is evenState + 87.
        int sum = ((doubled | negXor) << 1) - (negXor ^ doubled);
        oddState = sum % 128;
        if (sum % 2 == 0) {
        }

        this.allowSkipSeconds = allowSkipSeconds;

        int evenCopy = evenState;
        int offsetNext = -69;
        int leftNext = -offsetNext;
        int xor = leftNext & ~evenCopy | ~leftNext & evenCopy;
        int rightNext = -offsetNext;
        int unusedMask = ~rightNext ^ evenCopy;
        int negCarry = -((evenCopy & rightNext) << 1);
        // This step reads evenState again, which has not changed here, and gives evenState + 69,
        // replacing the oddState set a few lines above.
        int next = ((-negCarry | xor) << 1) - (-negCarry ^ xor);
        oddState = next % 128;
        if (next % 2 == 0) {
        }
    }

    public LinkedList<AdData> getCampaigns() {
        int even = evenState;
        int offset = -87;
        int left = -offset;
        int unusedMask = ~left ^ even;
        int right = -offset;
        // (x|87) + (x&87) is evenState + 87; from 0 this is 87, which is odd, so result is taken
        // in the else arm.
        int sum = (even & right | even ^ right) + (left & even);
        oddState = sum % 128;
        LinkedList<AdData> result;
        if (sum % 2 == 0) {
            result = this.campaigns;
            ((PlacementConfig) null).superHashCode();
        } else {
            result = this.campaigns;
        }

        int odd = oddState;
        int offsetNext = -(-75);
        // complement works out to ~75, which is -76, so partial is oddState + 76 and next is
        // partial - 1, giving oddState + 75.
        int complement = (offsetNext | 0xffffffff) & ~(offsetNext & ~0);
        int partial = (odd | -complement) + (-complement & odd);
        int minusOne = -1;
        int next = ((partial & minusOne) << 1) + (partial ^ minusOne);
        evenState = next % 128;
        if (next % 2 != 0) {
            int crash = ((Object[]) null).length;
        }

        return result;
    }

    public void setCampaigns(LinkedList<AdData> campaigns) {
        int odd = oddState;
        int offset = -101;
        int left = -offset;
        // -~-(y) - 1 equals -y, so sum is oddState + 101, which is even for an odd start, and the
        // else arm stores the list.
        int sum = ((left & odd | odd ^ left) << 1) - ~-(odd ^ -offset) - 1;
        evenState = sum % 128;
        if (sum % 2 != 0) {
            this.campaigns = campaigns;
            int crash = 82 / 0;
        } else {
            this.campaigns = campaigns;
        }

        int oddCopy = oddState;
        int offsetNext = -75;
        int leftNext = -offsetNext;
        int xor = leftNext & ~oddCopy | ~leftNext & oddCopy;
        int rightNext = -offsetNext;
        int unusedMask = ~rightNext ^ oddCopy;
        int negCarry = -((oddCopy & rightNext) << 1);
        // Works out to oddState + 75, using an oddState that this method does not change.
        int next = (-negCarry | xor) + (-negCarry & xor);
        evenState = next % 128;
        if (next % 2 != 0) {
        }
    }

    @Override
    public String toString() {
        // A null type prints as 'null' inside the quotes, and the campaigns print through
        // LinkedList.toString as bracketed AdData strings, or as null when unset.
        String text = "{'placementConfType':'" + placementConfType +
                "', 'placementConfAllowSkipSeconds':" + allowSkipSeconds +
                ", 'campaigns':" + campaigns + "}";
        int even = evenState;
        int offset = -33;
        int left = -offset;
        int xor = left & ~even | ~left & even;
        int right = -offset;
        int unusedMask = ~right ^ even;
        int negCarry = -((even & right) << 1);
        // Adds 33 to evenState.
        int sum = ((-negCarry | xor) << 1) - (-negCarry ^ xor);
        oddState = sum % 128;
        if (sum % 2 == 0) {
            int crash = ((Object[]) null).length;
        }
        return text;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
