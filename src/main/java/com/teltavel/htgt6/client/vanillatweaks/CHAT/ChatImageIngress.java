/*
 * Queues values from senders, throttled per sender and overall; every method synchronizes on the
 * instance. offer takes the current time in nanoseconds and compares only differences, and poll
 * returns values in arrival order, or null when empty.
 */
package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

final class ChatImageIngress<T> {
   private static final long SECOND = TimeUnit.SECONDS.toNanos(1L);
   private final ArrayDeque<T> pending = new ArrayDeque<>();
   private final Map<UUID, Long> accepted = new HashMap<>();
   /**
    * Fixed one-second window, not a sliding one: it restarts at the first offer made a full second
    * after windowStart.
    */
   private long windowStart;
   private long nextCleanup;
   private int windowCount;
   private boolean initialized;

   // Rate limit: one entry per sender every two seconds, at most eight per second overall.
   synchronized boolean offer(UUID sender, T value, long now) {
      // The first offer after construction or clear anchors the window and the cleanup timer at
      // its own now.
      if (!this.initialized) {
         this.nextCleanup = now;
         this.windowStart = now;
         this.initialized = true;
      }

      Long previous = this.accepted.get(sender);
      // A rejected offer does not refresh the sender's time; example: accepted at 0 s, refused at
      // 1.5 s, accepted again at 2 s.
      if (previous != null && now - previous < 2L * SECOND) {
         return false;
      }

      if (now - this.windowStart >= SECOND) {
         this.windowStart = now;
         this.windowCount = 0;
      }

      // The sender check runs first, so a throttled sender never uses up window capacity.
      if (this.windowCount >= 8 || this.pending.size() >= 128) {
         return false;
      }

      // At most every two seconds, senders whose last acceptance is two or more seconds old are
      // pruned, since they no longer block anything.
      if (now - this.nextCleanup >= 0L) {
         Iterator<Long> it = this.accepted.values().iterator();
         while (it.hasNext()) {
            if (now - it.next() >= 2L * SECOND) {
               it.remove();
            }
         }
         this.nextCleanup = now + 2L * SECOND;
      }

      // At 1024 tracked senders new senders are refused until pruning frees room, while known
      // senders still pass.
      if (this.accepted.size() >= 1024 && !this.accepted.containsKey(sender)) {
         return false;
      }

      this.accepted.put(sender, now);
      this.pending.addLast(value);
      this.windowCount++;
      return true;
   }

   synchronized T poll() {
      return this.pending.pollFirst();
   }

   synchronized void clear() {
      this.pending.clear();
      this.accepted.clear();
      this.windowCount = 0;
      this.initialized = false;
   }
}
