// Stand-in for Minecraft (net.minecraft.command): only what this project calls.
package net.minecraft.command;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.WorldSettings;

public class CommandGameMode extends CommandBase {
    @Override public String func_71517_b() { return "gamemode"; }
    @Override public int func_82362_a() { return 2; }
    @Override public String func_71518_a(ICommandSender sender) { return "commands.gamemode.usage"; }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        if (args.length == 0) throw new WrongUsageException("commands.gamemode.usage");
        WorldSettings.GameType mode = func_71539_b(sender, args[0]);
        EntityPlayerMP player = args.length >= 2 ? func_82359_c(sender, args[1]) : func_71521_c(sender);
        player.func_71033_a(mode);
        // Tells only the sender, in plain English; Minecraft sends a translated message and also
        // notifies operators.
        sender.func_145747_a(new net.minecraft.util.ChatComponentText((player == sender ? "Set own game mode to " : "Set " + player.func_70005_c_() + "'s game mode to ") + mode.func_77149_b()));
    }

    protected WorldSettings.GameType func_71539_b(ICommandSender sender, String value) {
        for (WorldSettings.GameType mode : WorldSettings.GameType.values())
            if (mode.func_77148_a() >= 0 && (value.equalsIgnoreCase(mode.func_77149_b())
                    || value.equalsIgnoreCase(mode.func_77149_b().substring(0, 1)))) return mode;
        return WorldSettings.GameType.func_77146_a(func_71532_a(sender, value, 0, WorldSettings.GameType.values().length - 2));
    }
}
