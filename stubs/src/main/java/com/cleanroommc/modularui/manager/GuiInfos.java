// Stand-in for ModularUI (com.cleanroommc.modularui.manager): only what this project calls.
package com.cleanroommc.modularui.manager;

import com.cleanroommc.modularui.api.IGuiHolder;
import com.cleanroommc.modularui.screen.GuiScreenWrapper;
import com.cleanroommc.modularui.screen.ModularContainer;
import com.cleanroommc.modularui.screen.ModularPanel;
import com.cleanroommc.modularui.value.sync.GuiSyncManager;

public class GuiInfos {
    /** Opens the UI of the tile entity at a position, when that tile is a gui holder. */
    public static final GuiInfos TILE_ENTITY = new GuiInfos();

    /**
     * On the server: the tile's UI is built for the player, whose open container it becomes, and a connected player's
     * client is told to open it too under the next window id (its message waits for the client's next tick); the player listens to it.
     */
    public void open(net.minecraft.entity.player.EntityPlayer player, net.minecraft.world.World world, int x, int y, int z) {
        if (world.field_72995_K || !(world.func_147438_o(x, y, z) instanceof IGuiHolder holder)) return;
        GuiSyncManager sync = new GuiSyncManager(player);
        ModularPanel panel = holder.buildUI(new GuiCreationContext(player, world, x, y, z), sync, false);
        if (panel == null) return;
        player.field_71070_bA = new ModularContainer(sync, panel);
        if (player instanceof net.minecraft.entity.player.EntityPlayerMP mp && mp.field_71135_a != null) { mp.field_71135_a.func_147359_a(new Open(x, y, z, player.field_71070_bA.field_75152_c = mp.nextWindowId())); player.field_71070_bA.func_75132_a(mp); }
    }

    /** The message that opens a tile's UI on the client: built there from the client world's tile, it becomes the player's open container under the server's window id, and is shown. */
    private static final class Open extends net.minecraft.network.Packet {
        private final int x, y, z, windowId;

        private Open(int x, int y, int z, int windowId) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.windowId = windowId;
        }

        @Override
        public void func_148833_a(net.minecraft.network.INetHandler handler) {
            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
            if (mc.field_71439_g == null || mc.field_71441_e == null || !(mc.field_71441_e.func_147438_o(x, y, z) instanceof IGuiHolder holder)) return;
            GuiCreationContext context = new GuiCreationContext(mc.field_71439_g, mc.field_71441_e, x, y, z);
            GuiSyncManager sync = new GuiSyncManager(mc.field_71439_g);
            ModularPanel panel = holder.buildUI(context, sync, true);
            if (panel == null) return;
            ModularContainer container = new ModularContainer(sync, panel);
            container.field_75152_c = windowId;
            mc.field_71439_g.field_71070_bA = container;
            mc.func_147108_a(new GuiScreenWrapper(container, holder.createScreen(context, panel)));
        }
    }
}
