/*
 * Serializes completion requests so that at most one is in flight: a new request replaces any
 * pending one, and a prefix is sent only when no earlier request awaits its reply. An answer
 * reaches its receiver only if its request is still the latest; cancel compares owners by
 * identity.
 */
package com.teltavel.htgt6.client.vanillatweaks.CHAT;

final class ChatCompletionRequests {
   private final Sender sender;
   private Request active;
   private Request pending;
   private Request latest;

   ChatCompletionRequests(Sender sender) {
      this.sender = sender;
   }

   void request(Object owner, String prefix, Receiver receiver) {
      this.latest = new Request(owner, prefix, receiver);
      this.pending = this.latest;
      this.flush();
   }

   void cancel(Object owner) {
      if (this.pending != null && this.pending.owner == owner) {
         this.pending = null;
      }

      if (this.latest != null && this.latest.owner == owner) {
         this.latest = null;
      }

   }

   void receive(String[] values) {
      Request completed = this.active;
      this.active = null;
      // If A is in flight and B, then C, are requested, C replaces B as pending and latest; A's
      // reply is discarded, C is sent, and B is never sent.
      if (completed != null && completed == this.latest) {
         completed.receiver.accept(values);
      }

      this.flush();
   }

   private void flush() {
      if (this.active == null && this.pending != null) {
         this.active = this.pending;
         this.pending = null;
         this.sender.send(this.active.prefix);
      }

   }

   interface Sender {
      void send(String prefix);
   }

   interface Receiver {
      void accept(String[] values);
   }

   private static final class Request {
      final Object owner;
      final String prefix;
      final Receiver receiver;

      Request(Object owner, String prefix, Receiver receiver) {
         this.owner = owner;
         this.prefix = prefix;
         this.receiver = receiver;
      }
   }
}
