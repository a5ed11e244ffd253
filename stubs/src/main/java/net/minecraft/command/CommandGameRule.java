// Stand-in for Minecraft (net.minecraft.command): only what this project calls.
package net.minecraft.command;

/** /gamerule: shows a rule of the overworld, or sets it. */
public class CommandGameRule extends CommandBase {
    @Override public String func_71517_b() { return "gamerule"; }
    @Override public int func_82362_a() { return 2; }
    @Override public String func_71518_a(ICommandSender sender) { return "/gamerule <rule name> [value]"; }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        if (args.length == 0 || args.length > 2) throw new WrongUsageException(func_71518_a(sender));
        net.minecraft.world.GameRules rules = net.minecraftforge.common.DimensionManager.getWorld(0).func_82736_K();
        if (!rules.func_82765_e(args[0]) && args.length == 1) throw new CommandException("No game rule called '" + args[0] + "' is available");
        // A value is stored even for an unknown rule; Minecraft instead reports that no such rule
        // exists.
        if (args.length == 2) rules.func_82764_b(args[0], args[1]);
        sender.func_145747_a(new net.minecraft.util.ChatComponentText(args.length == 2 ? "Game rule " + args[0] + " has been updated to " + args[1] : args[0] + " = " + rules.func_82767_a(args[0])));
    }
}
