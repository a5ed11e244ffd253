// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class ChatAllowedCharacters {
    public static char[] field_71567_b = {'/', '\n', '\r', '\t', '\0', '\f', '`', '?', '*', '\\', '<', '>', '|', '"', ':'};
    public static boolean func_71566_a(char a0) { return false; }
}
