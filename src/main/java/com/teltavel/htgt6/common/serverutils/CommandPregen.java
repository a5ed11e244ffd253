/*
 * Handles the htgtpregen chat and console command: it checks access, parses a subcommand and
 * forwards it to the shared ChunkPregenerator.INSTANCE, then replies with that service's status
 * line. The access check rejects fake players, lets the server itself through, and lets a player
 * through who is on the list queried from the server or who matches the integrated host name and
 * passes func_70003_b. Commands must also run on the server thread. Errors other than
 * CommandException come back to the sender as a CommandException prefixed "Pregen: ".
 */
package com.teltavel.htgt6.common.serverutils;

import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraftforge.common.util.FakePlayer;

public final class CommandPregen extends CommandBase {
    @Override public String func_71517_b() { return "htgtpregen"; }
    @Override public String func_71518_a(ICommandSender sender) { return "/htgtpregen start <dim> <x> <z> <radiusBlocks> [square|circle] | status | pause | resume | cancel | budget <1..20 ms>"; }
    @Override public int func_82362_a() { return 2; }

    @Override
    public boolean func_71519_b(ICommandSender sender) {
        MinecraftServer server = MinecraftServer.func_71276_C();
        // A missing server or a FakePlayer is denied before any player lookup is done.
        if (server == null || sender instanceof FakePlayer) return false;
        if (sender == server) return true;
        if (!(sender instanceof EntityPlayerMP)) return false;
        EntityPlayerMP player = (EntityPlayerMP) sender;
        // Integrated/LAN hosts may use the command without being on the ops list.
        boolean operator = server.func_71203_ab().func_152603_m().func_152683_b(player.func_146103_bH()) != null;
        // The host path needs func_71264_H to be true, a name match ignoring case, and
        // func_70003_b(2, "htgtpregen") to pass, all three at once.
        boolean owner = server.func_71264_H() && player.func_70005_c_().equalsIgnoreCase(server.func_71214_G())
                && player.func_70003_b(2, func_71517_b());
        return operator || owner;
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        if (!func_71519_b(sender)) throw new CommandException("commands.generic.permission");
        ChunkPregenerator service = ChunkPregenerator.INSTANCE;
        // This throws before the try block, so the message reaches the sender without the "Pregen:
        // " prefix.
        if (!service.isServerThread()) throw new CommandException("Run pregen commands from server console or player chat on the server thread");
        try {
            // Status has no action of its own: the status line below is sent after every
            // subcommand that succeeds, and status alone adds the storage line.
            if (args.length == 1 && args[0].equalsIgnoreCase("status")) {
                // status below
            } else if (args.length == 1 && args[0].equalsIgnoreCase("pause")) service.pause();
            else if (args.length == 1 && args[0].equalsIgnoreCase("resume")) service.resume();
            else if (args.length == 1 && args[0].equalsIgnoreCase("cancel")) service.cancel();
            else if (args.length == 2 && args[0].equalsIgnoreCase("budget")) service.budget(Integer.parseInt(args[1]));
            else if ((args.length == 5 || args.length == 6) && args[0].equalsIgnoreCase("start")) {
                // A sixth argument other than square or circle throws IllegalArgumentException,
                // which the catch below turns into "Pregen: Shape must be square or circle".
                if (args.length == 6 && !args[5].equalsIgnoreCase("square") && !args[5].equalsIgnoreCase("circle")) {
                    throw new IllegalArgumentException("Shape must be square or circle");
                }
                // Circle is chosen only when a sixth argument says "circle", so five arguments
                // mean a square. A number that does not parse, such as "abc", surfaces as "Pregen:
                // For input string: "abc"".
                service.start(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]),
                        Integer.parseInt(args[4]), args.length == 6 && args[5].equalsIgnoreCase("circle"));
            } else throw new WrongUsageException(func_71518_a(sender));
            sender.func_145747_a(new ChatComponentText("[HTGT6] " + service.status()));
            if (args.length == 1 && args[0].equalsIgnoreCase("status")) {
                sender.func_145747_a(new ChatComponentText("[HTGT6] " + service.storageStatus()));
            }
        } catch (CommandException e) {
            // CommandException is rethrown as it is, so its message does not get the generic
            // prefix.
            throw e;
        } catch (Exception e) {
            throw new CommandException("Pregen: " + e.getMessage());
        }
    }

    @Override
    public List func_71516_a(ICommandSender sender, String[] args) {
        // Senders who fail the access check get no completions.
        if (!func_71519_b(sender)) return null;
        if (args.length == 1) return func_71530_a(args, new String[]{"start", "status",
                "pause", "resume", "cancel", "budget"});
        // The shape is offered only at the sixth argument of start.
        if (args.length == 6 && args[0].equalsIgnoreCase("start")) {
            return func_71530_a(args, new String[]{"square", "circle"});
        }
        return null;
    }
}
