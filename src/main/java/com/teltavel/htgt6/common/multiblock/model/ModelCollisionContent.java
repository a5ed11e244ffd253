/*
 * Registers the collision block, its tile entity and a placement guard, and places or clears
 * collision cells around a multiblock controller. kind maps the owner to a layout id: three fixed
 * classes take 0 to 2, other owners take their profile id, or -1 if they have none. update runs
 * only on the server and scans a grid sized by that id. With install true it fills air positions
 * that have collision boxes with bound collision blocks; with install false it removes the cells
 * bound to this owner.
 */
package com.teltavel.htgt6.common.multiblock.model;

import com.teltavel.htgt6.api.hitech6.multiblock.MultiTileEntityBase;
import com.teltavel.htgt6.common.distillation.MultiTileDistillationTower;
import com.teltavel.htgt6.common.flotation.MultiTileFlotationChamber;
import com.teltavel.htgt6.common.multiblock.ControllerPlacementGuard;
import com.teltavel.htgt6.common.sawmill.MultiTilePrecisionSawmill;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;

public final class ModelCollisionContent {
    public static final Block block = new BlockModelCollision();

    public static void register() {
        GameRegistry.registerBlock(block, "formed_model_collision");
        GameRegistry.registerTileEntity(TileModelCollision.class, "htgt6:model_collision");
        MinecraftForge.EVENT_BUS.register(new ControllerPlacementGuard());
    }

    public static int kind(MultiTileEntityBase owner) {
        if (owner instanceof MultiTilePrecisionSawmill) return 0;
        if (owner instanceof MultiTileDistillationTower) return 1;
        if (owner instanceof MultiTileFlotationChamber) return 2;
        // Profile ids above 2 use the same grid sizes as id 2 in update.
        AssembledMachineModel.Profile profile = AssembledMachineModel.profile(owner);
        return profile == null ? -1 : profile.id;
    }

    public static void update(MultiTileEntityBase owner, boolean install) {
        World w = owner.func_145831_w();
        if (w == null || w.field_72995_K) return;
        int id = kind(owner); if (id < 0) return;
        // ox and the y shift make gx, gy controller-relative; for id 1, x runs -3..3 and y runs
        // -1..13, so gy 0 is the layer below the controller.
        int ox = id == 0 ? 0 : id == 1 ? 3 : 10, h = id == 0 ? 6 : id == 1 ? 15 : 7, d = id == 0 ? 13 : id == 1 ? 7 : 11;
        int facing = w.func_72805_g(owner.field_145851_c, owner.field_145848_d, owner.field_145849_e);
        for (int gx = 0; gx < (id >= 2 ? 13 : 7); gx++) for (int gy = 0; gy < h; gy++) for (int gz = 0; gz < d; gz++) {
            // Only positions whose element is 0 are processed here; all others are left untouched.
            if (ModelCollisionGeometry.element(id, gx, gy, gz) != 0) continue;
            int x = gx - ox, y = gy - 1, z = gz; int[] p = owner.localToWorld(x, y, z);
            // Positions failing func_72899_e are skipped, so nothing is read or placed there.
            if (!w.func_72899_e(p[0], p[1], p[2])) continue;
            TileEntity raw = w.func_147438_o(p[0], p[1], p[2]);
            // Only collision blocks bound to this owner are removed; cells of other machines stay.
            if (w.func_147439_a(p[0], p[1], p[2]) == block && raw instanceof TileModelCollision
                    && ((TileModelCollision) raw).belongsTo(owner)) {
                if (!install) w.func_147468_f(p[0], p[1], p[2]);
            } else if (install && w.func_147437_c(p[0], p[1], p[2])
                    && !ModelCollisionGeometry.cell(id, x, y, z, facing).isEmpty()
                    && w.func_147465_d(p[0], p[1], p[2], block, 0, 2)) {
                // The tile is fetched again because placing the block creates a new one; binding
                // records the owner and the controller-relative x, y, z.
                raw = w.func_147438_o(p[0], p[1], p[2]);
                if (raw instanceof TileModelCollision) ((TileModelCollision) raw).bind(owner, x, y, z);
            }
        }
    }
}
