// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class ChatAllowedCharacters {
    public static char[] field_71567_b = {'/', '\n', '\r', '\t', '\0', '\f', '`', '?', '*', '\\', '<', '>', '|', '"', ':'};
    /** Whether a typed character may stand in a chat line: no control character and no formatting sign. */
    public static boolean func_71566_a(char a0) { return a0 >= ' ' && a0 != 127 && a0 != '\u00a7'; }
}
