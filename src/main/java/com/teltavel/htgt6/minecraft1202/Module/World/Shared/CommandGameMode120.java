/*
 * Extends the stock game mode command so it rejects senders that fail func_71519_b before running,
 * accepts "spectator" or "sp" as game type 3, and offers the four mode names as first-argument
 * completions.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Shared;

import java.util.List;

import net.minecraft.command.CommandException;
import net.minecraft.command.CommandGameMode;
import net.minecraft.command.ICommandSender;
import net.minecraft.world.WorldSettings;

/** Game mode command with an explicit permission check and a spectator alias. */
public final class CommandGameMode120 extends CommandGameMode {
    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        if (!func_71519_b(sender)) throw new CommandException("commands.generic.permission");
        super.func_71515_b(sender, args);
    }

    @Override
    protected WorldSettings.GameType func_71539_b(ICommandSender sender, String value) {
        // Case is ignored; any other value falls through to the parent's parsing.
        return value.equalsIgnoreCase("spectator") || value.equalsIgnoreCase("sp")
                ? WorldSettings.GameType.func_77146_a(3) : super.func_71539_b(sender, value);
    }

    @Override
    public List func_71516_a(ICommandSender sender, String[] args) {
        return args.length == 1 ? func_71530_a(args, new String[]{"survival", "creative", "adventure", "spectator"})
                : super.func_71516_a(sender, args);
    }
}
