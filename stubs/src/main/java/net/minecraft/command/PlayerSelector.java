// Stand-in for Minecraft (net.minecraft.command): only what this project calls.
package net.minecraft.command;

public class PlayerSelector {
    public void func_82380_c(net.minecraft.command.ICommandSender a0, String a1) { }
}
