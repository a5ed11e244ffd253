/*
 * Cancels a block placement when the tile at the placed spot is a MultiTileEntityBase and another
 * MultiTileEntityBase of the same world in field_147482_g reports that spot through
 * occupiesFormedPosition. The event handler runs the check only when field_72995_K is false, and
 * any other candidate, including null, is never blocked.
 */
package com.teltavel.htgt6.common.multiblock;

import com.teltavel.htgt6.api.hitech6.multiblock.MultiTileEntityBase;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraftforge.event.world.BlockEvent;

public final class ControllerPlacementGuard {
    public static boolean blocked(World world, int x, int y, int z, TileEntity candidate) {
        if (!(candidate instanceof MultiTileEntityBase)) return false;
        for (Object tileObject : world.field_147482_g) {
            // The candidate itself is skipped so a tile cannot block its own position.
            if (tileObject == candidate || !(tileObject instanceof MultiTileEntityBase)) continue;
            MultiTileEntityBase tile = (MultiTileEntityBase) tileObject;
            if (tile.func_145831_w() == world && tile.occupiesFormedPosition(x, y, z)) return true;
        }
        return false;
    }

    @SubscribeEvent
    public void place(BlockEvent.PlaceEvent event) {
        if (!event.world.field_72995_K
                && blocked(event.world, event.x, event.y, event.z, event.world.func_147438_o(event.x, event.y, event.z)))
            event.setCanceled(true);
    }
}
