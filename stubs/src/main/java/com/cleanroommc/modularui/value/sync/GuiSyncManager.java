// Stand-in for ModularUI (com.cleanroommc.modularui.value.sync): only what this project calls.
package com.cleanroommc.modularui.value.sync;

import com.cleanroommc.modularui.widgets.slot.ModularSlot;
import java.util.LinkedHashMap;
import java.util.Map;

public class GuiSyncManager {
    public final net.minecraft.entity.player.EntityPlayer player;
    private final Map<String, SyncHandler> handlers = new LinkedHashMap<>();
    private final Map<String, Integer> slotGroups = new LinkedHashMap<>();

    public GuiSyncManager(net.minecraft.entity.player.EntityPlayer player) {
        this.player = player;
    }

    public void registerSlotGroup(String name, int rowSize) {
        slotGroups.put(name, rowSize);
    }

    public void syncValue(String key, SyncHandler handler) {
        syncValue(key, 0, handler);
    }

    public void syncValue(String key, int index, SyncHandler handler) {
        handlers.put(key + ":" + index, handler);
        handler.init(key, this);
    }

    public SyncHandler getSyncHandler(String key, int index) {
        return handlers.get(key + ":" + index);
    }

    private final java.util.List<ModularSlot> itemSlots = new java.util.ArrayList<>();

    /** The item slot becomes a slot of the UI's container (after the main panel's own), shown by the widget bound to its key. */
    public void itemSlot(String key, int index, ModularSlot slot) {
        syncValue(key, index, slot);
        itemSlots.add(slot);
    }

    public java.util.List<ModularSlot> getItemSlots() {
        return itemSlots;
    }

    /** On the server: each value that changed since it was last sent goes to the player's client. */
    public void detectAndSendChanges() {
        if (!(player instanceof net.minecraft.entity.player.EntityPlayerMP mp) || mp.field_71135_a == null) return;
        for (Map.Entry<String, SyncHandler> entry : handlers.entrySet()) {
            if (entry.getValue().changed()) mp.field_71135_a.func_147359_a(new Update(entry.getKey(), entry.getValue().sent()));
        }
    }

    /** On the client: a button's tap goes with the key of its interaction handler and the mouse button to the server. */
    public void sendTap(InteractionSyncHandler handler, int mouseButton) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
        for (Map.Entry<String, SyncHandler> entry : handlers.entrySet())
            if (entry.getValue() == handler && mc.field_71439_g != null && mc.field_71439_g.field_71174_a != null) mc.field_71439_g.field_71174_a.func_147297_a(new Tap(entry.getKey(), mouseButton));
    }

    /** A tap: on the server, the interaction handler under the same key in the player's open UI runs it. */
    private static final class Tap extends net.minecraft.network.Packet {
        private final String key;
        private final int mouseButton;

        private Tap(String key, int mouseButton) {
            this.key = key;
            this.mouseButton = mouseButton;
        }

        @Override
        public void func_148833_a(net.minecraft.network.INetHandler handler) {
            if (handler instanceof net.minecraft.network.NetHandlerPlayServer server && server.field_147369_b != null
                    && server.field_147369_b.field_71070_bA instanceof com.cleanroommc.modularui.screen.ModularContainer open
                    && open.syncManager.handlers.get(key) instanceof InteractionSyncHandler interaction) interaction.onMouseTapped(new InteractionSyncHandler.MouseData(mouseButton));
        }
    }

    /** A changed value: on the client, the open UI's handler under the same key takes it. */
    private static final class Update extends net.minecraft.network.Packet {
        private final String key;
        private final Object value;

        private Update(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public void func_148833_a(net.minecraft.network.INetHandler handler) {
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
            if (mc.field_71439_g != null && mc.field_71439_g.field_71070_bA instanceof com.cleanroommc.modularui.screen.ModularContainer open) {
                SyncHandler target = open.syncManager.handlers.get(key);
                if (target != null) target.receive(value);
            }
        }
    }
}
