package com.teltavel.htgt6.common.agent;

import net.minecraft.entity.player.EntityPlayerMP;

/**
 * Quest access for the agent. This build carries no BetterQuesting API, so every call reports
 * that the quest database cannot be reached; CommandHTGT6Agent shows the message to the sender.
 */
final class BetterQuestingAgentAdapter {
    private BetterQuestingAgentAdapter() {}

    private static IllegalArgumentException unavailable() {
        return new IllegalArgumentException("BetterQuesting API недоступен в этой сборке.");
    }

    static int count() { throw unavailable(); }
    static String list(String filter, int limit) { throw unavailable(); }
    static String describe(String uuid, EntityPlayerMP player) { throw unavailable(); }
    static String setText(String uuid, String field, String text, EntityPlayerMP player) { throw unavailable(); }
    static String undo() { throw unavailable(); }
}
