/*
 * Carries one request string from a client to the server, where Handler acts on it for the sending
 * player. A sync sends that player every active title and then their unlocked ids. A buy for a
 * title not yet unlocked only replies with a chat message. Wearing or clearing a title goes
 * through apply, which updates TitleManager.activePlayerTitles, calls the save data's func_76185_a
 * and broadcasts the new prefix to all clients.
 */
package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import com.teltavel.htgt6.HTGT6;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import java.util.Map;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.stats.Achievement;
import net.minecraft.stats.StatBase;
import net.minecraft.stats.StatFileWriter;
import net.minecraft.stats.StatList;
import net.minecraft.util.ChatComponentText;

/**
 * Client to server: "__sync" asks for the active titles and the player's unlocked ids, "none" clears
 * the player's title, "buy:<id>" buys a shop title, any other value is a title id to wear.
 */
public class PacketRequestChangeTitle implements IMessage {
    public String request;

    /**
     * The no-argument constructor lets the network layer create the message before fromBytes fills
     * it.
     */
    public PacketRequestChangeTitle() {}

    public PacketRequestChangeTitle(String request) {
        this.request = request;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Must mirror toBytes: exactly one UTF-8 string.
        request = ByteBufUtils.readUTF8String(buf);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, request);
    }

    public static class Handler implements IMessageHandler<PacketRequestChangeTitle, IMessage> {
        @Override
        public IMessage onMessage(PacketRequestChangeTitle message, MessageContext ctx) {
            // The player is always the sender taken from the server connection, never a name from
            // the packet.
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            String name = player.func_70005_c_();
            // Title data comes from the player's world; unlocked is read once and serves every
            // branch below.
            TitleSaveData data = TitleSaveData.get(player.field_70170_p);
            Set<String> unlocked = data.unlocked(name);
            // A null request is treated as empty, which later matches only a title whose id is
            // empty.
            String request = message.request == null ? "" : message.request;
            if ("__sync".equals(request)) {
                // Active titles go first, one packet per player, then a single packet under the
                // reserved UNLOCKED name carries the ids joined by commas. An empty set sends "",
                // which the client reads as no unlocked titles.
                for (Map.Entry<String, String> e : TitleManager.activePlayerTitles.entrySet()) {
                    HTGT6.network.sendTo(new PacketSyncActiveTitle(e.getKey(), e.getValue()), player);
                }
                HTGT6.network.sendTo(new PacketSyncActiveTitle(PacketSyncActiveTitle.UNLOCKED, String.join(",", unlocked)), player);
                return null;
            }
            if ("none".equals(request)) {
                // An empty prefix makes apply remove the player's entry and broadcast the clear.
                apply(data, name, "");
                return null;
            }
            if (request.startsWith("buy:")) {
                // No coin balance is kept on this server, so a priced title cannot be paid for.
                TitleManager.Title title = TitleManager.TITLE_DATABASE.get(request.substring(4));
                // Unknown ids and titles already unlocked get no reply, and this branch never
                // unlocks anything.
                if (title != null && !unlocked.contains(title.id)) {
                    // The reply names the title by its prefix.
                    player.func_145747_a(new ChatComponentText("§cNot enough GMC for " + title.prefix));
                }
                return null;
            }
            TitleManager.Title title = TitleManager.TITLE_DATABASE.get(request);
            // Unknown ids and titles that mayWear refuses are dropped without a reply.
            if (title != null && mayWear(player, title, unlocked)) apply(data, name, title.prefix);
            return null;
        }

        /** The same rule the chat screen lists titles by: unlocked ids always, else free titles whose achievement the player has. */
        private static boolean mayWear(EntityPlayerMP player, TitleManager.Title title, Set<String> unlocked) {
            // An unlocked id overrides every other rule, including price and op-only.
            if (unlocked.contains(title.id)) return true;
            // A priced or op-only title cannot be worn unless it is unlocked.
            if (title.coinPrice > 0 || title.isOpOnly) return false;
            // A free, open title with no achievement can be worn by anyone.
            if (title.achievementId == null) return true;
            StatBase stat = StatList.func_151177_a(title.achievementId);
            // The id must resolve to an Achievement that the player's stat file has; an unknown id
            // refuses the title.
            return stat instanceof Achievement
                    && ((StatFileWriter) player.func_147099_x()).func_77443_a((Achievement) stat);
        }

        private static void apply(TitleSaveData data, String name, String prefix) {
            // Same empty-means-clear rule that the client handler applies.
            if (prefix.isEmpty()) TitleManager.activePlayerTitles.remove(name);
            else TitleManager.activePlayerTitles.put(name, prefix);
            data.func_76185_a();
            // Every client, including the sender, receives the new prefix.
            HTGT6.network.sendToAll(new PacketSyncActiveTitle(name, prefix));
        }
    }
}
