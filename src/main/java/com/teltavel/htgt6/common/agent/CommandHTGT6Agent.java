/*
 * Runs the server-side agent command, which picks a subcommand from its first argument. The
 * subcommands report the agent's position and status, inspect the block under the player's gaze,
 * show recipes for the held item, and list or edit BetterQuesting quests through the adapter.
 * Every reply goes through say, which sends each newline-separated line as its own chat message.
 * Inside the dispatch, a CommandException passes through unchanged. An IllegalArgumentException
 * becomes a CommandException with the same message, and any other exception becomes one that names
 * its class.
 */
package com.teltavel.htgt6.common.agent;

import cpw.mods.fml.common.Loader;

import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraftforge.common.util.FakePlayer;

public final class CommandHTGT6Agent extends CommandBase {
    @Override public String func_71517_b() { return "htgtagent"; }
    @Override public String func_71518_a(ICommandSender sender) { return "/htgtagent <status|summon|inspect|recipes|quest|help>"; }
    /**
     * Permission level 2 is required to run the command.
     */
    @Override public int func_82362_a() { return 2; }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        // Help is handled before the sender is turned into a player, so help needs no player
        // context.
        if (args.length == 0 || "help".equalsIgnoreCase(args[0])) { help(sender); return; }
        EntityPlayerMP player = func_71521_c(sender);
        // The agent is fetched for every subcommand other than help, including ones that never use
        // it, such as inspect and quest.
        FakePlayer agent = HTGT6AgentController.at(player);
        try {
            if ("summon".equalsIgnoreCase(args[0])) {
                say(sender, "Агент активен в dimension " + agent.field_71093_bK + " у "
                        + round(agent.field_70165_t) + ", " + round(agent.field_70163_u) + ", " + round(agent.field_70161_v)
                        + ". Это серверный FakePlayer без отдельного сетевого клиента.");
            } else if ("status".equalsIgnoreCase(args[0])) {
                String quests = Loader.isModLoaded("betterquesting")
                    ? String.valueOf(BetterQuestingAgentAdapter.count()) : "BetterQuesting не загружен";
                say(sender, "Агент: " + agent.func_70005_c_() + ", dimension=" + agent.field_71093_bK
                    + ", quests=" + quests + "\n" + AgentRecipeInspector.summary());
            } else if ("inspect".equalsIgnoreCase(args[0])) {
                inspect(sender, player);
            } else if ("recipes".equalsIgnoreCase(args[0])) {
                say(sender, args.length > 1 && "summary".equalsIgnoreCase(args[1])
                    ? AgentRecipeInspector.summary() : AgentRecipeInspector.findForOutput(player.func_70694_bm()));
            } else if ("quest".equalsIgnoreCase(args[0])) {
                quest(sender, player, args);
            } else {
                // An unknown subcommand replies with the usage line, rethrown unchanged by the
                // first catch.
                throw new WrongUsageException(func_71518_a(sender));
            }
        } catch (CommandException exception) {
            // This rethrow comes first so that usage and command errors are not rewrapped by the
            // generic catch below.
            throw exception;
        } catch (IllegalArgumentException exception) {
            throw new CommandException(exception.getMessage());
        } catch (Exception exception) {
            throw new CommandException("Ошибка агента: " + exception.getClass().getSimpleName()
                    + ": " + exception.getMessage());
        }
    }

    /**
     * Each action has its own argument count: show needs exactly three, undo exactly two, and set
     * at least five. For example, "quest set abc name New Title" passes id abc, field name and
     * text "New Title". For list, the search text starts at index 2 (empty when absent) and is
     * capped at 12 results.
     */
    private static void quest(ICommandSender sender, EntityPlayerMP player, String[] args) throws Exception {
        if (!Loader.isModLoaded("betterquesting"))
            throw new CommandException("BetterQuesting не загружен.");
        if (args.length < 2)
            throw new WrongUsageException("/htgtagent quest <list [поиск]|show <uuid>|set <uuid> <name|description> <текст>|undo>");
        if ("list".equalsIgnoreCase(args[1]))
            say(sender, BetterQuestingAgentAdapter.list(args.length > 2 ? join(args, 2) : "", 12));
        else if ("show".equalsIgnoreCase(args[1]) && args.length == 3)
            say(sender, BetterQuestingAgentAdapter.describe(args[2], player));
        else if ("set".equalsIgnoreCase(args[1]) && args.length >= 5)
            say(sender, BetterQuestingAgentAdapter.setText(args[2], args[3], join(args, 4), player));
        else if ("undo".equalsIgnoreCase(args[1]) && args.length == 2)
            say(sender, BetterQuestingAgentAdapter.undo());
        else
            throw new WrongUsageException("/htgtagent quest <list [поиск]|show <uuid>|set <uuid> <name|description> <текст>|undo>");
    }

    private static void inspect(ICommandSender sender, EntityPlayerMP player) {
        // The ray starts at eye height and runs 8 blocks along the look vector.
        Vec3 eye = Vec3.func_72443_a(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3 look = player.func_70676_i(1.0F);
        MovingObjectPosition hit = player.field_70170_p.func_147447_a(eye,
            eye.func_72441_c(look.field_72450_a * 8.0D, look.field_72448_b * 8.0D, look.field_72449_c * 8.0D), false, false, true);
        // A miss, or a hit that is not a block, gets a single not-found reply.
        if (hit == null || hit.field_72313_a != MovingObjectPosition.MovingObjectType.BLOCK) {
            say(sender, "В пределах 8 блоков объект не найден.");
            return;
        }
        int x = hit.field_72311_b, y = hit.field_72312_c, z = hit.field_72309_d;
        Block block = player.field_70170_p.func_147439_a(x, y, z);
        // The block is shown by its registry name, followed by its metadata.
        Object blockId = Block.field_149771_c.func_148750_c(block);
        StringBuilder result = new StringBuilder("Блок ").append(blockId).append(':')
            .append(player.field_70170_p.func_72805_g(x, y, z)).append(" @ ")
            .append(x).append(',').append(y).append(',').append(z)
            .append(" dim=").append(player.field_71093_bK);
        TileEntity tile = player.field_70170_p.func_147438_o(x, y, z);
        if (tile != null) {
            // The tile entity is written into a fresh compound only so that its top-level key
            // names can be listed; the values are not shown.
            NBTTagCompound tag = new NBTTagCompound();
            tile.func_145841_b(tag);
            Set keys = tag.func_150296_c();
            result.append("\nTileEntity: ").append(tile.getClass().getName()).append("\nNBT keys: ").append(keys);
        }
        say(sender, result.toString());
    }

    private static void help(ICommandSender sender) {
        say(sender, "§6HTGT6 Agent§r\n/htgtagent summon — создать/переместить контекст FakePlayer\n"
            + "/htgtagent inspect — прочитать блок и TileEntity перед вами\n"
            + "/htgtagent recipes [summary] — рецепты предмета в руке или сводка\n"
            + "/htgtagent quest list [поиск]\n/htgtagent quest show <uuid или префикс>\n"
            + "/htgtagent quest set <uuid> <name|description> <текст>\n/htgtagent quest undo");
    }

    private static String join(String[] args, int start) {
        StringBuilder out = new StringBuilder();
        // Joins from the start index with single spaces: {"quest","list","iron","plate"} from 2
        // gives "iron plate".
        for (int i = start; i < args.length; i++) { if (i > start) out.append(' '); out.append(args[i]); }
        return out.toString();
    }

    /**
     * Floors rather than rounds, so -0.5 becomes -1 and 3.9 becomes 3.
     */
    private static int round(double value) { return (int) Math.floor(value); }

    private static void say(ICommandSender sender, String text) {
        // Each line becomes a separate chat component; splitting on newlines lets multi-line
        // replies display as several messages.
        for (String line : text.split("\\n")) sender.func_145747_a(new ChatComponentText(line));
    }
}
