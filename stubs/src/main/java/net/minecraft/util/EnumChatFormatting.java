// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class EnumChatFormatting {
    /** Formatting draws nothing here, so it adds no text. */
    @Override public String toString() { return ""; }
    public static final EnumChatFormatting GRAY = new EnumChatFormatting();
    public static final EnumChatFormatting GREEN = new EnumChatFormatting();
    public static final EnumChatFormatting RED = new EnumChatFormatting();
    public static final EnumChatFormatting GOLD = new EnumChatFormatting();
    public static final EnumChatFormatting AQUA = new EnumChatFormatting();
    public static final EnumChatFormatting WHITE = new EnumChatFormatting();
    public static final EnumChatFormatting YELLOW = new EnumChatFormatting();
    public static final EnumChatFormatting DARK_RED = new EnumChatFormatting();
    public static final EnumChatFormatting RESET = new EnumChatFormatting();
    public static final EnumChatFormatting DARK_GRAY = new EnumChatFormatting();
}
