/*
 * Server command that sets or clears the title prefix shown for an online player. It looks the
 * title id up in TitleManager's database, stores the prefix under the player's name in the shared
 * active-title map, then flags the world's title save data and broadcasts the new prefix to every
 * client. Requires permission level 2.
 */
package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import com.teltavel.htgt6.HTGT6;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;

public class CommandTitleAdmin extends CommandBase {

    @Override
    public String func_71517_b() {
        return "htgt6title";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/htgt6title <player> <titleId|none>";
    }

    @Override
    public int func_82362_a() {
        return 2;
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        // Any argument count other than two only prints the usage line.
        if (args.length != 2) {
            sender.func_145747_a(new ChatComponentText(func_71518_a(sender)));
            return;
        }

        // Looks the player up by name among those online, so null means no such player is
        // connected.
        EntityPlayerMP target = MinecraftServer.func_71276_C()
            .func_71203_ab()
            .func_152612_a(args[0]);
        if (target == null) {
            sender.func_145747_a(new ChatComponentText("§cPlayer is offline."));
            return;
        }

        // An empty prefix means "clear": both "none" and a title whose prefix is empty remove the
        // entry instead of storing an empty string.
        String prefix = "";
        if (!"none".equals(args[1])) {
            TitleManager.Title t = TitleManager.TITLE_DATABASE.get(args[1]);
            if (t == null) {
                sender.func_145747_a(new ChatComponentText("§cUnknown title id."));
                return;
            }
            prefix = t.prefix;
        }

        if (prefix.isEmpty()) {
            TitleManager.activePlayerTitles.remove(target.func_70005_c_());
        } else {
            TitleManager.activePlayerTitles.put(target.func_70005_c_(), prefix);
        }

        // Saving and broadcasting happen after the map change so both see the new state; the
        // packet carries the empty prefix too, letting clients drop the title.
        TitleSaveData.get(target.field_70170_p).func_76185_a();
        HTGT6.network.sendToAll(new PacketSyncActiveTitle(target.func_70005_c_(), prefix));
        sender.func_145747_a(new ChatComponentText("§aTitle updated for " + target.func_70005_c_()));
    }
}
