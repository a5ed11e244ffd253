// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public interface IChatComponent {
    /** The text without formatting. */
    String func_150260_c();
}
