// Stand-in for Minecraft (net.minecraft.command): only what this project calls.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

public abstract class CommandBase implements ICommand {
    public int func_82362_a() { return 4; }
    @Override public List func_71514_a() { return null; }
    @Override public boolean func_71519_b(ICommandSender sender) { return sender.func_70003_b(func_82362_a(), func_71517_b()); }
    @Override public List func_71516_a(ICommandSender sender, String[] args) { return null; }
    @Override public boolean func_82358_a(String[] args, int index) { return false; }

    public static int func_71532_a(ICommandSender sender, String text, int min, int max) {
        int value;
        try {
            value = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new CommandException("commands.generic.num.invalid", text);
        }
        if (value < min) throw new CommandException("commands.generic.num.tooSmall", value, min);
        if (value > max) throw new CommandException("commands.generic.num.tooBig", value, max);
        return value;
    }

    /**
     * Throws a plain command exception where Minecraft throws its player-not-found subclass.
     */
    public static EntityPlayerMP func_71521_c(ICommandSender sender) {
        if (sender instanceof EntityPlayerMP player) return player;
        throw new CommandException("You must specify which player you wish to perform this action on.");
    }

    public static EntityPlayerMP func_82359_c(ICommandSender sender, String name) {
        MinecraftServer server = MinecraftServer.func_71276_C();
        EntityPlayerMP player = server == null ? null : server.func_71203_ab().func_152612_a(name);
        if (player == null) throw new CommandException("commands.generic.player.notFound");
        return player;
    }

    public static List<String> func_71530_a(String[] args, String... options) {
        String last = args[args.length - 1];
        List<String> out = new ArrayList<>();
        for (String option : options) if (option.regionMatches(true, 0, last, 0, last.length())) out.add(option);
        return out;
    }

    public static List<String> func_71531_a(String[] args, Iterable<String> options) {
        List<String> all = new ArrayList<>();
        options.forEach(all::add);
        return func_71530_a(args, all.toArray(new String[0]));
    }
}
