/*
 * Holds one key/value entry with a priority, label and count, each behind a get/set pair. Most
 * accessors also step two static counters shared by every instance: cursorB is only ever set from
 * cursorA plus an odd constant, and cursorA only from cursorB plus an odd constant. Because of
 * that, every branch that would throw is skipped, and each call just stores or returns its field.
 */
package com.pelderix.ads;

/**
 * These counters are separate from SlotConfig's, so calls on one class never shift the outcome of
 * the other. Both start with cursorA even and cursorB odd.
 */
public class Placement {
   // Rolling counters; on some parities an accessor deliberately throws.
   private static int cursorA = 0;
   /**
    * Taking each sum mod 128, an even modulus, leaves its parity unchanged, so cursorA stays even,
    * cursorB stays odd, and both stay within 0 to 127.
    */
   private static int cursorB = 1;
   private String key;
   private String value;
   private int priority;
   private String label;
   private int count;

   public String getKey() {
      // With cursorA at 0, step is 13 and cursorB becomes 13; any even cursorA plus 13 is odd, so
      // the test below is false.
      int step = cursorA + 13;
      cursorB = step % 128;
      if((step % 2 == 0)) {
         ;
      }

      String result = this.key;
      step = cursorA + 89;
      cursorB = step % 128;
      // An even cursorA plus 89 is odd, so this branch is never taken and the stored key is
      // returned.
      if((step % 2 == 0)) {
         int trap = ((Object[]) null).length;
      }

      return result;
   }

   public void setKey(String key) {
      int step = cursorB + 45;
      cursorA = step % 128;
      if((step % 2 != 0)) {
         ;
      }

      this.key = key;
      step = cursorA + 55;
      cursorB = step % 128;
      // cursorA was just set to an even value (odd cursorB plus 45), so adding 55 gives an odd
      // step and the null call is skipped.
      if((step % 2 == 0)) {
         ((Placement) null).baseHashCode();
      }
   }

   public String getValue() {
      int step = cursorA + 55;
      cursorB = step % 128;
      if((step % 2 == 0)) {
         ;
      }

      String result = this.value;
      step = cursorB + 121;
      cursorA = step % 128;
      if((step % 2 != 0)) {
         ;
      }

      return result;
   }

   public void setValue(String value) {
      int step = cursorB + 79;
      cursorA = step % 128;
      if((step % 2 != 0)) {
         ;
      }

      this.value = value;
      step = cursorA + 63;
      cursorB = step % 128;
      if((step % 2 == 0)) {
         int trap = 65 / 0;
      }

   }

   public int getCount() {
      int step = cursorB + 49;
      cursorA = step % 128;
      if((step % 2 != 0)) {
         ;
      }

      int result = this.count;
      step = cursorB + 45;
      cursorA = step % 128;
      if((step % 2 != 0)) {
         ;
      }

      return result;
   }

   public void setCount(int count) {
      int step = cursorB + 97;
      cursorA = step % 128;
      // An odd cursorB plus 97 is even, for example 1 + 97 = 98, so the else branch stores the
      // count.
      if((step % 2 != 0)) {
         this.count = count;
         ((Placement) null).baseHashCode();
      } else {
         this.count = count;
      }
   }

   /**
    * Unlike the other accessors, this one reads the field without touching the shared counters.
    */
   public int getPriority() {
      return this.priority;
   }

   public void setPriority(int priority) {
      int step = cursorB + 25;
      cursorA = step % 128;
      if((step % 2 != 0)) {
         this.priority = priority;
         int trap = 14 / 0;
      } else {
         this.priority = priority;
      }
   }

   public String getLabel() {
      int step = cursorA + 111;
      cursorB = step % 128;
      if((step % 2 == 0)) {
         ;
      }

      String result = this.label;
      step = cursorB + 113;
      cursorA = step % 128;
      if((step % 2 != 0)) {
         int trap = 28 / 0;
      }

      return result;
   }

   public void setLabel(String label) {
      int step = cursorA + 89;
      cursorB = step % 128;
      // An even cursorA plus 89 is odd, so the first branch stores the label and the else branch
      // never runs.
      if((step % 2 != 0)) {
         this.label = label;
      } else {
         this.label = label;
         int trap = 38 / 0;
      }
   }

   /**
    * Returns Object's identity hash; every call to it sits in a branch that the counter parity
    * keeps from running.
    */
   private int baseHashCode() {
      return super.hashCode();
   }
}
