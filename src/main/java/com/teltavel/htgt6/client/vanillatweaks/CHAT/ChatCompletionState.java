/*
 * Holds one completion session for a text field: the original text and caret, the word around the
 * caret up to whitespace on each side, and a filtered list of candidates without duplicates. cycle
 * and choose replace that word with a candidate and return the new text and caret, always
 * rebuilding from the original text; matches tells whether the field still shows the last result.
 */
package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class ChatCompletionState {
   private final String original;
   private final int caret;
   private final int start;
   private final int end;
   private final int maxLength;
   private final List<String> candidates = new ArrayList<String>();
   private String displayed;
   private int displayedCaret;
   /**
    * Stays -1 until a candidate is chosen; cycle uses this to start from one end.
    */
   private int selected = -1;

   /**
    * The caret is clamped into the text and null text becomes empty. With /tp Alex and caret 6,
    * the word spans 4 to 8, token() is Al and prefix() is /tp Al.
    */
   ChatCompletionState(String text, int caret, int maxLength) {
      this.original = text == null ? "" : text;
      this.caret = Math.max(0, Math.min(this.original.length(), caret));
      this.maxLength = maxLength;
      int left = this.caret;
      int right = this.caret;

      while(left > 0 && !Character.isWhitespace(this.original.charAt(left - 1))) {
         --left;
      }

      while(right < this.original.length() && !Character.isWhitespace(this.original.charAt(right))) {
         ++right;
      }

      this.start = left;
      this.end = right;
      this.displayed = this.original;
      this.displayedCaret = this.caret;
   }

   String prefix() {
      return this.original.substring(0, this.caret);
   }

   String token() {
      return this.original.substring(this.start, this.caret);
   }

   List<String> candidates() {
      return Collections.unmodifiableList(this.candidates);
   }

   /**
    * Reports 0 before any choice has been made.
    */
   int selected() {
      return Math.max(0, this.selected);
   }

   boolean matches(String text, int cursor) {
      return this.displayed.equals(text) && this.displayedCaret == cursor;
   }

   void add(Iterable<String> values) {
      if (values != null) {
         Iterator<String> it = values.iterator();

         // A value is skipped when it is null, empty after stripping, holds ISO control
         // characters, or would push the text past maxLength: with an 8-character text, a
         // 4-character word and maxLength 10, values of up to 6 characters are kept.
         while(true) {
            String value;
            do {
               do {
                  do {
                     do {
                        if (!it.hasNext()) {
                           return;
                        }

                        value = it.next();
                     } while(value == null);

                     // Strip formatting codes before checking the suggestion.
                     value = value.replaceAll("\u00a7.", "");
                  } while(value.isEmpty());
               } while(hasControl(value));

               // For the first word of a slash command, a candidate without the slash gets one.
               if (this.start == 0 && this.original.startsWith("/") && !value.startsWith("/")) {
                  value = "/" + value;
               }
            } while(this.original.length() - (this.end - this.start) + value.length() > this.maxLength);

            // Duplicates are compared ignoring case, and the first spelling is kept.
            boolean duplicate = false;
            Iterator<String> existingIt = this.candidates.iterator();

            while(existingIt.hasNext()) {
               String existing = existingIt.next();
               if (existing.equalsIgnoreCase(value)) {
                  duplicate = true;
                  break;
               }
            }

            if (!duplicate) {
               this.candidates.add(value);
            }
         }
      }
   }

   private static boolean hasControl(String value) {
      for(int i = 0; i < value.length(); ++i) {
         if (Character.isISOControl(value.charAt(i))) {
            return true;
         }
      }

      return false;
   }

   /**
    * The first call picks the first candidate, or the last one for a negative direction; later
    * calls step by one and wrap around, so 3 candidates, selected 0 and direction -1 give (0 - 1 +
    * 3) % 3 = 2. Returns null when there are no candidates.
    */
   ChatInputHistory.Entry cycle(int direction) {
      if (this.candidates.isEmpty()) {
         return null;
      } else {
         int next = this.selected < 0 ? (direction < 0 ? this.candidates.size() - 1 : 0) : (this.selected + (direction < 0 ? -1 : 1) + this.candidates.size()) % this.candidates.size();
         return this.choose(next);
      }
   }

   /**
    * An out-of-range index returns null and leaves the state unchanged. Choosing Alice in /tp
    * Alex, with the word at 4 to 8, gives /tp Alice with caret 9.
    */
   ChatInputHistory.Entry choose(int index) {
      if (index >= 0 && index < this.candidates.size()) {
         this.selected = index;
         String value = this.candidates.get(index);
         this.displayed = this.original.substring(0, this.start) + value + this.original.substring(this.end);
         this.displayedCaret = this.start + value.length();
         return new ChatInputHistory.Entry(this.displayed, this.displayedCaret);
      } else {
         return null;
      }
   }
}
