// Stand-in for Minecraft (net.minecraft.command): only what this project calls.
package net.minecraft.command;

import java.util.List;

public interface ICommand {
    String func_71517_b();
    String func_71518_a(ICommandSender sender);
    List func_71514_a();
    void func_71515_b(ICommandSender sender, String[] args);
    boolean func_71519_b(ICommandSender sender);
    List func_71516_a(ICommandSender sender, String[] args);
    boolean func_82358_a(String[] args, int index);
}
