// Stand-in for Minecraft (net.minecraft.command): only what this project calls.
package net.minecraft.command;

public class CommandGameMode {
    public boolean func_71519_b(net.minecraft.command.ICommandSender a0) { return false; }
    public Object func_71530_a(String[] a0, String[] a1) { return null; }
}
