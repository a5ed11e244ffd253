/*
 * Implements /spectate at permission level 2. It resolves an observer, who must already be in
 * spectator mode, and an optional camera target, checks them, and passes both to
 * Spectator120.camera.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Shared;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.Spectator120;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;

public final class CommandSpectate120 extends CommandBase {
    @Override
    public String func_71517_b() {
        return "spectate";
    }

    @Override
    public int func_82362_a() {
        return 2;
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/spectate [target] [player]";
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        if (!func_71519_b(sender)) {
            throw new CommandException("commands.generic.permission");
        }
        if (args.length > 2) throw new WrongUsageException(func_71518_a(sender));
        // With two arguments the second names the observer; otherwise the sender itself must be a
        // player.
        EntityPlayerMP observer = args.length == 2 ? func_82359_c(sender, args[1]) : func_71521_c(sender);
        if (!Spectator120.is(observer)) {
            throw new CommandException("Target player must be in spectator mode");
        }
        // With no arguments, camera receives a null target.
        EntityLivingBase target = args.length == 0 ? null
                : CommandAttribute116.target(sender, args[0]);
        if (target == observer) throw new CommandException("Cannot spectate yourself");
        // The target must be alive and in the same world object as the observer.
        if (target != null && (target.field_70170_p != observer.field_70170_p || !target.func_70089_S())) {
            throw new CommandException("Camera target must be alive in the same dimension");
        }
        Spectator120.camera(observer, target);
    }

    @Override
    public boolean func_82358_a(String[] args, int index) {
        return index == 1;
    }
}
