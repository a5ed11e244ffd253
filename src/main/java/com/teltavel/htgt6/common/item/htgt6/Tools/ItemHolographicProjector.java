/*
 * Lets a player use the item on a multiblock controller, either to toggle a hologram of its
 * structure through the client proxy or to auto-build the structure on the server. Auto-build
 * looks up the structure template registered for the controller's block. It maps each template
 * cell to world coordinates, using the controller's metadata as its facing. A check pass aborts
 * with a chat message at the first obstructing block, then a place pass fills each cell that
 * doesn't already match. Finally it asks the controller to recheck its structure and reports how
 * many blocks were placed.
 */
package com.teltavel.htgt6.common.item.htgt6.Tools;

import com.teltavel.htgt6.HTGT6;
import com.teltavel.htgt6.api.hitech6.multiblock.MultiTileEntityBase;
import com.teltavel.htgt6.client.nei.structure.HTGT6MultiblockRegistry;
import com.teltavel.htgt6.client.nei.structure.HTGT6MultiblockStructure;
import com.teltavel.htgt6.common.crusher.MultiTileIndustrialCrusher;
import com.teltavel.htgt6.common.crusher.TileCrusherCollision;
import com.teltavel.htgt6.common.fusion.MultiTileFusionReactor;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;

public final class ItemHolographicProjector extends Item {

    public ItemHolographicProjector() {
        func_77655_b("holographic_projector");
        func_111206_d("htgt6:holographic_projector");
        func_77625_d(1);
        func_77637_a(CreativeTabs.field_78040_i);
    }

    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
        // Any other block returns false, so the use is not consumed.
        if (!(world.func_147438_o(x, y, z) instanceof MultiTileEntityBase)) {
            return false;
        }
        MultiTileEntityBase clickedTe = (MultiTileEntityBase) world.func_147438_o(x, y, z);
        // The build runs only when world.field_72995_K is false and the hologram toggle only when
        // it is true, so each action happens on one side while both sides return true.
        if (player.func_70093_af() && player.field_71075_bZ.field_75098_d) {
            if (!world.field_72995_K) {
                autoBuild(world, x, y, z, player, clickedTe);
            }
            return true;
        }
        if (world.field_72995_K) {
            HTGT6.proxy.toggleMultiblockHologram(world, x, y, z, player);
        }
        return true;
    }

    private static void autoBuild(World world, int x, int y, int z, EntityPlayer player, MultiTileEntityBase controller) {
        // Fusion reactors need all their structure chunks loaded first; every other controller
        // passes this check.
        if (!canAutoBuildLoaded(controller)) {
            player.func_145747_a(new ChatComponentTranslation("ui.htgt6.fusion_reactor.chunks_wait"));
            return;
        }

        HTGT6MultiblockStructure structure = HTGT6MultiblockRegistry.findByController(world.func_147439_a(x, y, z));
        if (structure == null) {
            player.func_145747_a(new ChatComponentTranslation("message.htgt6.hologram.unsupported"));
            return;
        }

        // The controller's metadata is read as the facing that localToWorld uses to rotate each
        // offset.
        int facing = world.func_72805_g(x, y, z);
        // First pass: validates every cell without changing the world, so a blocked build leaves
        // nothing half placed.
        for (int sy = 0; sy < structure.getHeight(); sy++) {
            for (int sx = 0; sx < structure.getWidth(); sx++) {
                for (int sz = 0; sz < structure.getDepth(); sz++) {
                    HTGT6MultiblockStructure.StructureBlock expected = structure.getBlock(sx, sy, sz);
                    // Shifts template coordinates so the controller's cell is the origin; with the
                    // controller at template (2,0,1), cell (3,1,1) becomes u=1, dy=1, v=0.
                    int[] p = localToWorld(x, y, z, facing, sx - structure.getControllerX(), sy - structure.getControllerY(), sz - structure.getControllerZ());
                    // The controller's own position is skipped in both passes so it is never
                    // overwritten.
                    if (p[0] == x && p[1] == y && p[2] == z) {
                        continue;
                    }
                    Block actual = world.func_147439_a(p[0], p[1], p[2]);
                    // A null template cell must stay empty: any non-air block there blocks the
                    // build, except a crusher collision tile that belongs to this same crusher.
                    if (expected == null) {
                        TileEntity internal = world.func_147438_o(p[0], p[1], p[2]);
                        boolean ownedCrusherOutput = controller instanceof MultiTileIndustrialCrusher
                            && internal instanceof TileCrusherCollision
                            && ((TileCrusherCollision) internal).belongsTo((MultiTileIndustrialCrusher) controller);
                        if (ownedCrusherOutput) {
                            continue;
                        }
                        if (actual != null && !actual.isAir(world, p[0], p[1], p[2])) {
                            player.func_145747_a(new ChatComponentTranslation("message.htgt6.hologram.autobuild_blocked", p[0], p[1], p[2]));
                            return;
                        }
                    } else if (!expected.matches(actual, world.func_72805_g(p[0], p[1], p[2])) && actual != null && !actual.isAir(world, p[0], p[1], p[2]) && !actual.isReplaceable(world, p[0], p[1], p[2])) {
                        player.func_145747_a(new ChatComponentTranslation("message.htgt6.hologram.autobuild_blocked", p[0], p[1], p[2]));
                        return;
                    }
                }
            }
        }

        int placed = 0;
        for (int sy = 0; sy < structure.getHeight(); sy++) {
            for (int sx = 0; sx < structure.getWidth(); sx++) {
                for (int sz = 0; sz < structure.getDepth(); sz++) {
                    HTGT6MultiblockStructure.StructureBlock expected = structure.getBlock(sx, sy, sz);
                    // Cells that must stay empty are never cleared by this pass.
                    if (expected == null) {
                        continue;
                    }
                    int[] p = localToWorld(x, y, z, facing, sx - structure.getControllerX(), sy - structure.getControllerY(), sz - structure.getControllerZ());
                    if (p[0] == x && p[1] == y && p[2] == z) {
                        continue;
                    }
                    Block actual = world.func_147439_a(p[0], p[1], p[2]);
                    if (expected.matches(actual, world.func_72805_g(p[0], p[1], p[2]))) {
                        continue;
                    }
                    // placed counts only the calls that report success, so it can be lower than
                    // the number of mismatched cells.
                    if (world.func_147465_d(p[0], p[1], p[2], expected.block, expected.metadata, 2)) {
                        placed++;
                    }
                }
            }
        }

        // Runs after placement so the controller re-evaluates the structure that now stands.
        controller.checkStructure();
        player.func_145747_a(new ChatComponentTranslation("message.htgt6.hologram.autobuild_complete", placed));
    }

    /**
     * True for every controller except a fusion reactor whose structure chunks are not all loaded.
     */
    public static boolean canAutoBuildLoaded(MultiTileEntityBase controller) {
        return !(controller instanceof MultiTileFusionReactor)
            || ((MultiTileFusionReactor) controller).areAllStructureChunksLoaded();
    }

    /**
     * Rotates a template offset (u along width, v along depth) about the controller by facing: 3
     * negates both axes, 4 and 5 swap them with one sign flipped, and any other value leaves them
     * unrotated. Example: u=1, v=2 at facing 4 gives (centre+2, y+dy, centreZ-1).
     */
    private static int[] localToWorld(int centre, int y, int centreZ, int facing, int u, int dy, int v) {
        if (facing == 3) {
            return new int[]{centre - u, y + dy, centreZ - v};
        }
        if (facing == 4) {
            return new int[]{centre + v, y + dy, centreZ - u};
        }
        if (facing == 5) {
            return new int[]{centre - v, y + dy, centreZ + u};
        }
        return new int[]{centre + u, y + dy, centreZ + v};
    }

    @Override
    public void func_77624_a(ItemStack stack, EntityPlayer player, List tooltip, boolean advanced) {
        // Adds three lines, each translated from its key.
        tooltip.add(StatCollector.func_74838_a("tooltip.htgt6.holographic_projector.use"));
        tooltip.add(StatCollector.func_74838_a("tooltip.htgt6.holographic_projector.toggle"));
        tooltip.add(StatCollector.func_74838_a("tooltip.htgt6.holographic_projector.autobuild"));
    }
}
