/*
 * Holds one ad slot's settings: a numeric id with its decimal text, type, a flag, limits, video
 * timing, an icon URL and a string-keyed map of Placement entries. Accessors step their own pair
 * of static counters in the same way Placement does. cursorA is written from cursorB plus an odd
 * constant, and cursorB from cursorA plus an odd constant. Since cursorA starts even and cursorB
 * odd, every throwing branch is skipped and each call only stores or returns its field. toString
 * renders all fields as one JSON-like object.
 */
package com.pelderix.ads;

import java.util.Collections;
import java.util.Map;

public class SlotConfig {
   // Rolling counters; on some parities an accessor deliberately throws.
   private static int cursorA = 0;
   /**
    * Reduction mod 128 keeps both counters within 0 to 127 without changing their parity, so each
    * step sum stays at most 252.
    */
   private static int cursorB = 1;
   /**
    * Kept in step with id by setId; no other code here writes it, so it is null until setId runs.
    */
   private String idStr;
   private int id;
   private int type;
   private boolean admuing;
   /**
    * popSpace, maxAlert and icUrl have setters but no getters here; toString is their only reader.
    */
   private int popSpace;
   private String icUrl;
   private int maxAlert;
   private int weights;
   private int videoDuration;
   private int videoSkip;
   private int maxImpr;
   private int imprInterval;
   private int adMark;
   /**
    * Starts as the shared empty map, so getMplacements returns an empty map, not null, before any
    * call to setMplacements.
    */
   private Map<String, Placement> mplacements = Collections.emptyMap();

   public int getId() {
      // cursorB is odd, so cursorB + 23 is even and cursorA stays even; for example 1 + 23 gives
      // 24.
      int step = cursorB + 23;
      cursorA = step % 128;
      if((step % 2 != 0)) {
         ;
      }

      int result = this.id;
      // An even cursorA plus 21 is odd, so the null call below never runs and the stored id is
      // returned.
      step = cursorA + 21;
      cursorB = step % 128;
      if((step % 2 == 0)) {
         ((SlotConfig) null).baseHashCode();
      }

      return result;
   }

   public String getIdStr() {
      int step = cursorA + 91;
      cursorB = step % 128;
      String result;
      // cursorA + 91 is odd, so the else branch returns idStr.
      if((step % 2 == 0)) {
         result = this.idStr;
         ((SlotConfig) null).baseHashCode();
      } else {
         result = this.idStr;
      }

      step = cursorA + 25;
      cursorB = step % 128;
      if((step % 2 == 0)) {
         ;
      }

      return result;
   }

   /**
    * Writes id and its decimal text together so getIdStr matches getId, for example -5 and "-5";
    * an odd cursorB plus 83 is even, so the else branch is the one taken.
    */
   public void setId(int id) {
      int step = cursorB + 83;
      cursorA = step % 128;
      if((step % 2 != 0)) {
         this.id = id;
         this.idStr = String.valueOf(id);
         int trap = 87 / 0;
      } else {
         this.id = id;
         this.idStr = String.valueOf(id);
      }

      // An even cursorA plus 115 is odd, so nothing throws after both fields are set.
      step = cursorA + 115;
      cursorB = step % 128;
      if((step % 2 == 0)) {
         int trap = 17 / 0;
      }

   }

   public int getType() {
      int step = cursorB + 41;
      cursorA = step % 128;
      if((step % 2 != 0)) {
         ;
      }

      int result = this.type;
      // Both steps start from the odd cursorB, so cursorA is overwritten twice with even values
      // and the test is false.
      step = cursorB + 63;
      cursorA = step % 128;
      if((step % 2 != 0)) {
         ((SlotConfig) null).baseHashCode();
      }

      return result;
   }

   public void setType(int type) {
      int step = cursorA + 43;
      cursorB = step % 128;
      if((step % 2 == 0)) {
         ;
      }

      this.type = type;
      step = cursorB + 79;
      cursorA = step % 128;
      if((step % 2 != 0)) {
         int trap = 80 / 0;
      }

   }

   public void setPopSpace(int popSpace) {
      int step = cursorB + 63;
      cursorA = step % 128;
      if((step % 2 != 0)) {
         ;
      }

      this.popSpace = popSpace;
      step = cursorA + 67;
      cursorB = step % 128;
      if((step % 2 == 0)) {
         int trap = ((Object[]) null).length;
      }
   }

   public void setMaxAlert(int maxAlert) {
      int step = cursorB + 57;
      cursorA = step % 128;
      if((step % 2 != 0)) {
         this.maxAlert = maxAlert;
         ((SlotConfig) null).baseHashCode();
      } else {
         this.maxAlert = maxAlert;
      }

   }

   public int getWeights() {
      int step = cursorB + 43;
      cursorA = step % 128;
      if((step % 2 != 0)) {
         ;
      }

      int result = this.weights;
      step = cursorA + 25;
      cursorB = step % 128;
      if((step % 2 == 0)) {
         ;
      }

      return result;
   }

   public void setWeights(int weights) {
      // An even cursorA plus 3 is odd, so the else branch stores weights and cursorB becomes odd,
      // for example 3 when cursorA is 0.
      int step = cursorA + 3;
      cursorB = step % 128;
      if((step % 2 == 0)) {
         this.weights = weights;
         int trap = 47 / 0;
      } else {
         this.weights = weights;
      }

      step = cursorA + 39;
      cursorB = step % 128;
      if((step % 2 == 0)) {
         ;
      }
   }

   public void setIcUrl(String icUrl) {
      int step = cursorB + 25;
      cursorA = step % 128;
      if((step % 2 != 0)) {
         this.icUrl = icUrl;
         ((SlotConfig) null).baseHashCode();
      } else {
         this.icUrl = icUrl;
      }

      step = cursorA + 125;
      cursorB = step % 128;
      if((step % 2 == 0)) {
         ;
      }

   }

   /**
    * Returns the read-only view stored by setMplacements, or the initial empty map; cursorA + 101
    * is odd, so the else branch is taken.
    */
   public Map<String, Placement> getMplacements() {
      int step = cursorA + 101;
      cursorB = step % 128;
      Map<String, Placement> result;
      if((step % 2 == 0)) {
         result = this.mplacements;
         int trap = ((Object[]) null).length;
      } else {
         result = this.mplacements;
      }

      return result;
   }

   public void setMplacements(Map<String, Placement> mplacements) {
      int step = cursorA + 107;
      cursorB = step % 128;
      if((step % 2 == 0)) {
         ;
      }

      // Wraps the caller's map in a read-only view, so callers of getMplacements cannot modify it,
      // while later changes the caller makes to its own map still show through. A null argument
      // makes Collections.unmodifiableMap throw NullPointerException before the field changes.
      this.mplacements = Collections.unmodifiableMap(mplacements);
      step = cursorA + 115;
      cursorB = step % 128;
      if((step % 2 == 0)) {
         ((SlotConfig) null).baseHashCode();
      }
   }

   public boolean isAdmuing() {
      int step = cursorB + 115;
      cursorA = step % 128;
      boolean result;
      // cursorB + 115 is even, so the else branch returns the flag.
      if((step % 2 != 0)) {
         result = this.admuing;
         int trap = 56 / 0;
      } else {
         result = this.admuing;
      }

      return result;
   }

   public void setAdmuing(boolean admuing) {
      int step = cursorB + 79;
      cursorA = step % 128;
      if((step % 2 != 0)) {
         this.admuing = admuing;
         int trap = ((Object[]) null).length;
      } else {
         this.admuing = admuing;
      }
   }

   @Override
   public String toString() {
      // Every scalar, numbers and booleans included, is written inside quotes, and a null string
      // prints as null. mplacements is appended unquoted through Map.toString, which shows each
      // Placement with Object's default toString because Placement overrides none.
      String result = "{\"id\":\"" + this.id + "\", \"id_str\":\"" + this.idStr + "\", \"admuing\":\"" + this.admuing + "\", \"type\":\"" + this.type + "\", \"pop_space\":\"" + this.popSpace + "\", \"max_alert\":\"" + this.maxAlert + "\", \"weights\":\"" + this.weights + "\", \"ic_url\":\"" + this.icUrl + "\", \"video_duration\":\"" + this.videoDuration + "\", \"video_skip\":\"" + this.videoSkip + "\", \"max_impr\":\"" + this.maxImpr + "\", \"impr_interval\":\"" + this.imprInterval + "\", \"ad_mark\":\"" + this.adMark + "\", \"mplacements\":" + this.mplacements + "}";
      int step = cursorB + 75;
      cursorA = step % 128;
      if((step % 2 != 0)) {
         ;
      }

      return result;
   }

   public void setVideoDuration(int videoDuration) {
      int step = cursorB + 111;
      cursorA = step % 128;
      if((step % 2 != 0)) {
         ;
      }

      this.videoDuration = videoDuration;
      // Both steps read the odd cursorB, so each step is even and the test after the store is
      // false.
      step = cursorB + 13;
      cursorA = step % 128;
      if((step % 2 != 0)) {
         int trap = 15 / 0;
      }
   }

   public int getVideoDuration() {
      int step = cursorA + 47;
      cursorB = step % 128;
      if((step % 2 == 0)) {
         ;
      }

      int result = this.videoDuration;
      step = cursorB + 15;
      cursorA = step % 128;
      if((step % 2 != 0)) {
         ;
      }

      return result;
   }

   public void setVideoSkip(int videoSkip) {
      int step = cursorA + 7;
      cursorB = step % 128;
      if((step % 2 == 0)) {
         ;
      }

      this.videoSkip = videoSkip;
      step = cursorA + 41;
      cursorB = step % 128;
      if((step % 2 == 0)) {
         int trap = 68 / 0;
      }
   }

   public int getVideoSkip() {
      int step = cursorA + 113;
      cursorB = step % 128;
      if((step % 2 == 0)) {
         ;
      }

      int result = this.videoSkip;
      step = cursorA + 81;
      cursorB = step % 128;
      if((step % 2 == 0)) {
         ;
      }

      return result;
   }

   public int getMaxImpr() {
      int step = cursorA + 89;
      cursorB = step % 128;
      int result;
      // cursorA + 89 is odd, so the first branch returns maxImpr; the following cursorB + 69 is
      // even, so the second test is false as well.
      if((step % 2 != 0)) {
         result = this.maxImpr;
      } else {
         result = this.maxImpr;
         int trap = 58 / 0;
      }

      step = cursorB + 69;
      cursorA = step % 128;
      if((step % 2 != 0)) {
         int trap = 70 / 0;
      }

      return result;
   }

   public void setMaxImpr(int maxImpr) {
      int step = cursorB + 85;
      cursorA = step % 128;
      // An odd cursorB plus 85 is even, for example 1 + 85 = 86, so the first branch stores the
      // value.
      if((step % 2 == 0)) {
         this.maxImpr = maxImpr;
      } else {
         this.maxImpr = maxImpr;
         int trap = ((Object[]) null).length;
      }
   }

   public int getImprInterval() {
      int step = cursorA + 103;
      cursorB = step % 128;
      if((step % 2 == 0)) {
         ;
      }

      int result = this.imprInterval;
      step = cursorB + 89;
      cursorA = step % 128;
      if((step % 2 != 0)) {
         ;
      }

      return result;
   }

   public void setImprInterval(int imprInterval) {
      int step = cursorB + 49;
      cursorA = step % 128;
      if((step % 2 != 0)) {
         ;
      }

      this.imprInterval = imprInterval;
      step = cursorA + 49;
      cursorB = step % 128;
      if((step % 2 == 0)) {
         ;
      }

   }

   public int getAdMark() {
      int step = cursorA + 115;
      cursorB = step % 128;
      if((step % 2 == 0)) {
         ;
      }

      int result = this.adMark;
      step = cursorB + 13;
      cursorA = step % 128;
      if((step % 2 != 0)) {
         int trap = 84 / 0;
      }

      return result;
   }

   public void setAdMark(int adMark) {
      int step = cursorA + 63;
      cursorB = step % 128;
      // cursorA + 63 is odd, so the first branch stores adMark; cursorA + 53 below is odd too, so
      // the last test is false.
      if((step % 2 != 0)) {
         this.adMark = adMark;
      } else {
         this.adMark = adMark;
         int trap = 56 / 0;
      }

      step = cursorA + 53;
      cursorB = step % 128;
      if((step % 2 == 0)) {
         int trap = ((Object[]) null).length;
      }
   }

   /**
    * Returns Object's identity hash; as in Placement, each call sits in a branch that counter
    * parity keeps from running.
    */
   private int baseHashCode() {
      return super.hashCode();
   }
}
