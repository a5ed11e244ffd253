/*
 * Moves title state from the server to clients. toBytes writes the player name and then the
 * prefix, fromBytes reads them in the same order, and the client Handler applies them to
 * TitleManager. A message addressed to UNLOCKED replaces the whole unlocked set instead of one
 * entry, so the server must send that set in full each time.
 */
package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;

/**
 * Server to client: a player's active title prefix (empty clears it). The reserved player name
 * UNLOCKED carries the receiving player's unlocked title ids, comma separated.
 */
public class PacketSyncActiveTitle implements IMessage {
    public static final String UNLOCKED = "__unlocked";

    public String player;
    public String prefix;

    public PacketSyncActiveTitle() {}

    public PacketSyncActiveTitle(String player, String prefix) {
        this.player = player;
        this.prefix = prefix;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        player = ByteBufUtils.readUTF8String(buf);
        prefix = ByteBufUtils.readUTF8String(buf);
    }

    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, player);
        ByteBufUtils.writeUTF8String(buf, prefix);
    }

    public static class Handler implements IMessageHandler<PacketSyncActiveTitle, IMessage> {
        @Override
        public IMessage onMessage(PacketSyncActiveTitle message, MessageContext ctx) {
            if (UNLOCKED.equals(message.player)) {
                // The set is cleared before it is filled, so each message is the complete list.
                // "".split(",") would give one empty id, which is why the isEmpty check comes
                // first.
                TitleManager.clientUnlockedTitles.clear();
                if (!message.prefix.isEmpty()) TitleManager.clientUnlockedTitles.addAll(Arrays.asList(message.prefix.split(",")));
            } else if (message.prefix.isEmpty()) {
                // An empty prefix removes the player's entry rather than storing "", matching the
                // server's apply.
                TitleManager.activePlayerTitles.remove(message.player);
            } else {
                TitleManager.activePlayerTitles.put(message.player, message.prefix);
            }
            return null;
        }
    }
}
