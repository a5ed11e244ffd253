/*
 * Projects a client-side ghost of the multiblock registered for a chosen controller, drawing
 * translucent textured cubes plus outlines wherever the world's block does not match the expected
 * one. toggle creates or clears the single shared Projection. Each frame, onRenderWorldLast checks
 * the controller's chunk, dimension, block and distance, then rebuilds the projection if the
 * controller's metadata facing changed. It then refreshes the layered cache and calls
 * renderProjection with the interpolated camera position. renderProjection walks the mismatches
 * twice through forEachMissing, once for textured faces and once for line outlines. Layered
 * projections replay a cached Missing list, while the others rescan the whole structure on every
 * pass.
 */
package com.teltavel.htgt6.client.render;

import com.teltavel.htgt6.api.hitech6.multiblock.FluidGatewayVariant;
import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.client.nei.structure.FusionReactorNEIStructure;
import com.teltavel.htgt6.client.nei.structure.HTGT6MultiblockRegistry;
import com.teltavel.htgt6.client.nei.structure.HTGT6MultiblockStructure;
import com.teltavel.htgt6.common.multiblock.gateway.BlockMultiblockGateway;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.IIcon;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.world.WorldEvent;

import org.lwjgl.opengl.GL11;

/**
 * Client-only renderer for the multiblock hologram toggle.
 *
 * <p>Draws the missing blocks of the projected structure in world space. Layered structures keep a
 * cached list of missing blocks that is refreshed at most every 10 ticks and only while every chunk
 * the structure spans is loaded.</p>
 */
@SideOnly(Side.CLIENT)
public final class MultiblockHologramRenderer {

    /**
     * The private constructor makes this the only instance, so toggle and both event handlers
     * share its one projection field.
     */
    public static final MultiblockHologramRenderer INSTANCE = new MultiblockHologramRenderer();

    /**
     * Compared against the player's squared distance to the controller's centre, which avoids a
     * square root: 100 blocks gives 10000, which is drawn, while 130 blocks gives 16900 and is
     * skipped.
     */
    private static final double MAX_RENDER_DISTANCE_SQ = 128.0 * 128.0;

    /**
     * Null while no hologram is active. It is replaced rather than edited when the facing changes,
     * so its final fields always agree with its own cached missing list.
     */
    private Projection projection;

    private MultiblockHologramRenderer() {}

    /** Toggles the single active client projection. */
    public void toggle(World world, int x, int y, int z, EntityPlayer player) {
        // Toggling the same controller again (same dimension and coordinates) turns the hologram
        // off. A different controller falls through and replaces the current projection.
        if (projection != null && projection.matches(world, x, y, z)) {
            projection = null;
            player.func_145747_a(new ChatComponentTranslation("message.htgt6.hologram.disabled"));
            return;
        }

        Block controllerBlock = world.func_147439_a(x, y, z);
        // An unregistered controller block only reports "unsupported" and leaves any existing
        // projection as it was.
        HTGT6MultiblockStructure structure = HTGT6MultiblockRegistry.findByController(controllerBlock);
        if (structure == null) {
            player.func_145747_a(new ChatComponentTranslation("message.htgt6.hologram.unsupported"));
            return;
        }

        // The controller's metadata becomes the facing that localToWorld uses to rotate every
        // structure offset.
        int facing = world.func_72805_g(x, y, z);
        projection = new Projection(world.field_73011_w.field_76574_g, x, y, z, facing, controllerBlock, structure);
        player.func_145747_a(new ChatComponentTranslation("message.htgt6.hologram.enabled", structure.getName()));
        if (projection.layered) {
            player.func_145747_a(new ChatComponentTranslation("message.htgt6.fusion_hologram.layers"));
        }
    }

    @SubscribeEvent
    public void onWorldUnload(WorldEvent.Unload event) {
        // Drops the projection when a world with its dimension id unloads. Unloading a world of
        // another dimension leaves it alone.
        if (event.world != null && event.world.field_72995_K && projection != null
                && event.world.field_73011_w.field_76574_g == projection.dimension) {
            projection = null;
        }
    }

    @SubscribeEvent
    public void onRenderWorldLast(RenderWorldLastEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        if (projection == null || mc.field_71441_e == null || mc.field_71439_g == null) {
            return;
        }

        World world = mc.field_71441_e;
        // Never load/create chunks for a visual overlay; ask only for controllers in already-loaded chunks.
        if (!world.func_72863_F().func_73149_a(projection.x >> 4, projection.z >> 4)) {
            return;
        }
        // The loaded-chunk check above runs first, so an unloaded chunk only hides the hologram
        // for this frame. A changed dimension or a replaced controller block discards the
        // projection for good.
        if (world.field_73011_w.field_76574_g != projection.dimension
                || world.func_147439_a(projection.x, projection.y, projection.z) != projection.controllerBlock) {
            projection = null;
            return;
        }
        // Out of range returns without clearing, so coming back within 128 blocks shows the
        // hologram again.
        if (mc.field_71439_g.func_70092_e(projection.x + 0.5D, projection.y + 0.5D, projection.z + 0.5D)
                > MAX_RENDER_DISTANCE_SQ) {
            return;
        }

        // Reading the metadata each frame lets the hologram follow a rotated controller. The new
        // Projection starts with an empty list and a lastRefresh of Long.MIN_VALUE, which forces
        // refreshLayer to rescan immediately.
        int facing = world.func_72805_g(projection.x, projection.y, projection.z);
        if (facing != projection.facing) {
            projection = new Projection(projection.dimension, projection.x, projection.y, projection.z,
                    facing, projection.controllerBlock, projection.structure);
        }
        if (projection.layered) {
            refreshLayer(world);
        }

        float partialTicks = event.partialTicks;
        // Interpolates between the previous and current tick positions by partialTicks; for
        // example, a previous x of 10.0, a current x of 11.0 and partialTicks 0.25 give 10.25.
        // forEachMissing subtracts these values to make the boxes camera-relative.
        double camX = mc.field_71439_g.field_70142_S
                + (mc.field_71439_g.field_70165_t - mc.field_71439_g.field_70142_S) * partialTicks;
        double camY = mc.field_71439_g.field_70137_T
                + (mc.field_71439_g.field_70163_u - mc.field_71439_g.field_70137_T) * partialTicks;
        double camZ = mc.field_71439_g.field_70136_U
                + (mc.field_71439_g.field_70161_v - mc.field_71439_g.field_70136_U) * partialTicks;

        renderProjection(world, camX, camY, camZ);
    }

    private void renderProjection(World world, double camX, double camY, double camZ) {
        // Every GL setting changed below falls under these attribute bits, and the finally block
        // pops them even if drawing throws.
        GL11.glPushAttrib(GL11.GL_CURRENT_BIT | GL11.GL_LINE_BIT | GL11.GL_DEPTH_BUFFER_BIT
                | GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT | GL11.GL_TEXTURE_BIT);
        try {
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            // Depth writes are off so overlapping translucent cubes do not block each other, while
            // the depth test still lets nearer world geometry cover them.
            GL11.glDepthMask(false);
            GL11.glEnable(GL11.GL_DEPTH_TEST);
            // Binds the texture that the IIcon UV coordinates in drawTexturedBlock are read
            // against.
            Minecraft.func_71410_x().func_110434_K().func_110577_a(TextureMap.field_110575_b);

            Tessellator tess = Tessellator.field_78398_a;
            tess.func_78382_b();
            // Both passes visit the same cells. For non-layered projections, each pass rescans the
            // world, so the world is read twice per frame.
            forEachMissing(world, camX, camY, camZ, new BoxConsumer() {
                @Override
                public void accept(AxisAlignedBB box, boolean obstructed,
                        HTGT6MultiblockStructure.StructureBlock expected) {
                    drawTexturedBlock(box, expected, obstructed);
                }
            });
            tess.func_78381_a();

            // Texturing is off for the line pass, so outline colour comes only from the vertex
            // colour set in drawOutline.
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glLineWidth(1.25F);
            tess.func_78371_b(GL11.GL_LINES);
            forEachMissing(world, camX, camY, camZ, new BoxConsumer() {
                @Override
                public void accept(AxisAlignedBB box, boolean obstructed,
                        HTGT6MultiblockStructure.StructureBlock expected) {
                    drawOutline(box, obstructed);
                }
            });
            tess.func_78381_a();
        } finally {
            GL11.glPopAttrib();
        }
    }

    private void refreshLayer(World world) {
        // Throttles refreshes to one per 10 ticks: with lastRefresh 100, a now of 105 is skipped
        // and 110 rescans. Two cases always rescan: the MIN_VALUE sentinel, and a now smaller than
        // lastRefresh.
        long now = world.func_82737_E();
        if (projection.lastRefresh != Long.MIN_VALUE && now >= projection.lastRefresh
                && now - projection.lastRefresh < 10L) {
            return;
        }
        // The timestamp and the clear happen before the range and chunk checks. An early return
        // therefore leaves the list empty, and nothing is drawn until the next attempt 10 ticks
        // later.
        projection.lastRefresh = now;
        projection.missing.clear();
        HTGT6MultiblockStructure structure = projection.structure;

        // Only the lowest layer that still has missing blocks is collected, and nothing is scanned
        // unless every chunk the structure spans is loaded.
        int[] minPos = localToWorld(-structure.getControllerX(), -structure.getControllerY(),
                -structure.getControllerZ());
        // These are opposite corners of the structure's box in world space. After rotation either
        // corner may hold the larger x or z, hence the min/max below, but y is never rotated, so
        // minPos[1] is the bottom.
        int[] maxPos = localToWorld(structure.getWidth() - 1 - structure.getControllerX(),
                structure.getHeight() - 1 - structure.getControllerY(),
                structure.getDepth() - 1 - structure.getControllerZ());
        // A structure reaching below 0 or up to the world's reported height is not scanned, so
        // nothing is drawn for it.
        if (minPos[1] < 0 || maxPos[1] >= world.func_72800_K()) {
            return;
        }
        // The arithmetic shift turns a block coordinate into a chunk coordinate and floors
        // negatives: x = -1 gives chunk -1, 15 gives 0 and 16 gives 1.
        int minChunkX = Math.min(minPos[0], maxPos[0]) >> 4;
        int maxChunkX = Math.max(minPos[0], maxPos[0]) >> 4;
        int minChunkZ = Math.min(minPos[2], maxPos[2]) >> 4;
        int maxChunkZ = Math.max(minPos[2], maxPos[2]) >> 4;
        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                // Any unloaded chunk in the span aborts the whole scan, leaving missing empty.
                if (!world.func_72863_F().func_73149_a(cx, cz)) {
                    return;
                }
            }
        }

        // Layers are the outer loop, so the check after each complete layer can stop at the lowest
        // one that has mismatches.
        for (int localY = 0; localY < structure.getHeight(); localY++) {
            for (int localX = 0; localX < structure.getWidth(); localX++) {
                for (int localZ = 0; localZ < structure.getDepth(); localZ++) {
                    HTGT6MultiblockStructure.StructureBlock expected = structure.getBlock(localX, localY, localZ);
                    // Null entries are unconstrained cells, and the controller's own cell is
                    // skipped.
                    if (expected == null || (localX == structure.getControllerX()
                            && localY == structure.getControllerY()
                            && localZ == structure.getControllerZ())) {
                        continue;
                    }
                    int[] worldPos = localToWorld(localX - structure.getControllerX(),
                            localY - structure.getControllerY(), localZ - structure.getControllerZ());
                    Block actual = world.func_147439_a(worldPos[0], worldPos[1], worldPos[2]);
                    int actualMeta = world.func_72805_g(worldPos[0], worldPos[1], worldPos[2]);
                    // obstructed is true when the cell holds a non-air block that does not match,
                    // which turns that cube red.
                    if (!expected.matches(actual, actualMeta)) {
                        projection.missing.add(new Missing(worldPos[0], worldPos[1], worldPos[2],
                                expected, actual != null && !actual.isAir(world, worldPos[0], worldPos[1], worldPos[2])));
                    }
                }
            }
            // Suppose layer 0 matches fully and layer 1 has 3 mismatches: the list then holds
            // those 3, and layers from 2 up are never read. If every layer matches, the list stays
            // empty.
            if (!projection.missing.isEmpty()) {
                return;
            }
        }
    }

    /**
     * Calls the consumer once per mismatched cell with a box inset 0.025 on every side, in
     * camera-relative coordinates. A cell at x = 10 with camX = 8.5 spans 1.525 to 2.475.
     */
    private void forEachMissing(World world, double camX, double camY, double camZ, BoxConsumer consumer) {
        HTGT6MultiblockStructure structure = projection.structure;
        // Layered projections replay the cached list without reading the world here.
        if (projection.layered) {
            for (Missing missing : projection.missing) {
                AxisAlignedBB box = AxisAlignedBB.func_72330_a(
                        missing.x - camX + 0.025D, missing.y - camY + 0.025D, missing.z - camZ + 0.025D,
                        missing.x - camX + 0.975D, missing.y - camY + 0.975D, missing.z - camZ + 0.975D);
                consumer.accept(box, missing.obstructed, missing.expected);
            }
            return;
        }
        // Non-layered projections check every cell of every layer directly against the world on
        // each call.
        for (int localY = 0; localY < structure.getHeight(); localY++) {
            for (int localX = 0; localX < structure.getWidth(); localX++) {
                for (int localZ = 0; localZ < structure.getDepth(); localZ++) {
                    HTGT6MultiblockStructure.StructureBlock expected = structure.getBlock(localX, localY, localZ);
                    if (expected == null) {
                        continue;
                    }

                    int[] worldPos = localToWorld(localX - structure.getControllerX(),
                            localY - structure.getControllerY(), localZ - structure.getControllerZ());
                    // Comparing world positions skips the controller: local offset (0,0,0) maps to
                    // the controller under every facing.
                    if (worldPos[0] == projection.x && worldPos[1] == projection.y
                            && worldPos[2] == projection.z) {
                        continue;
                    }
                    // This chunk check runs per cell, so a partly loaded structure still shows its
                    // cells in loaded chunks.
                    if (!world.func_72863_F().func_73149_a(worldPos[0] >> 4, worldPos[2] >> 4)) {
                        continue;
                    }
                    Block actual = world.func_147439_a(worldPos[0], worldPos[1], worldPos[2]);
                    int actualMeta = world.func_72805_g(worldPos[0], worldPos[1], worldPos[2]);
                    if (expected.matches(actual, actualMeta)) {
                        continue;
                    }

                    boolean obstructed = actual != null && !actual.isAir(world, worldPos[0], worldPos[1], worldPos[2]);
                    AxisAlignedBB box = AxisAlignedBB.func_72330_a(
                            worldPos[0] - camX + 0.025D, worldPos[1] - camY + 0.025D, worldPos[2] - camZ + 0.025D,
                            worldPos[0] - camX + 0.975D, worldPos[1] - camY + 0.975D, worldPos[2] - camZ + 0.975D);
                    consumer.accept(box, obstructed, expected);
                }
            }
        }
    }

    /** Rotates the local structure coordinate around the controller using Minecraft's metadata facing. */
    private int[] localToWorld(int lx, int ly, int lz) {
        // Facing 3 negates both x and z offsets, and 4 and 5 swap x and z with opposite signs. Any
        // other facing, 2 included, uses the offsets as they are. Offset (1,0,2) with facing 4
        // lands at (x+2, y, z-1).
        int f = projection.facing;
        if (f == 3) return new int[]{projection.x - lx, projection.y + ly, projection.z - lz};
        if (f == 4) return new int[]{projection.x + lz, projection.y + ly, projection.z - lx};
        if (f == 5) return new int[]{projection.x - lz, projection.y + ly, projection.z + lx};
        return new int[]{projection.x + lx, projection.y + ly, projection.z + lz};
    }

    private static void drawTexturedBlock(AxisAlignedBB box, HTGT6MultiblockStructure.StructureBlock expected,
            boolean obstructed) {
        Tessellator tess = Tessellator.field_78398_a;
        tess.func_78380_c(0xF000F0);
        // Obstructed cells are tinted red at alpha 0.38, and free cells white at 0.34.
        if (obstructed) {
            tess.func_78369_a(1.0F, 0.22F, 0.18F, 0.38F);
        } else {
            tess.func_78369_a(1.0F, 1.0F, 1.0F, 0.34F);
        }

        // Icons for sides 0 to 5 come from the expected metadata, and each goes to the face at the
        // matching box bound: min y, max y, min z, max z, min x, max x.
        IIcon bottom = expected.block.func_149691_a(0, expected.metadata);
        IIcon top = expected.block.func_149691_a(1, expected.metadata);
        IIcon north = expected.block.func_149691_a(2, expected.metadata);
        IIcon south = expected.block.func_149691_a(3, expected.metadata);
        IIcon west = expected.block.func_149691_a(4, expected.metadata);
        IIcon east = expected.block.func_149691_a(5, expected.metadata);

        faceY(tess, box, box.field_72338_b, bottom, false);
        faceY(tess, box, box.field_72337_e, top, true);
        faceZ(tess, box, box.field_72339_c, north, false);
        faceZ(tess, box, box.field_72334_f, south, true);
        faceX(tess, box, box.field_72340_a, west, false);
        faceX(tess, box, box.field_72336_d, east, true);

        if (expected.block instanceof BlockMultiblockGateway) {
            IIcon overlay = ((BlockMultiblockGateway) expected.block).getOverlayIcon();
            // Without an overlay icon, a gateway keeps only its base faces.
            if (overlay == null) {
                return;
            }
            GatewayType type = FluidGatewayVariant.type(expected.metadata);
            float[] color = gatewayColor(type);
            // Grown by 0.002 per side so the tinted overlay quads sit just outside the base faces
            // instead of in the same planes. Overlay alpha is 0.72 for free cells and 0.42 for
            // obstructed ones.
            AxisAlignedBB bright = box.func_72314_b(0.002D, 0.002D, 0.002D);
            tess.func_78380_c(0xF000F0);
            tess.func_78369_a(color[0], color[1], color[2], obstructed ? 0.42F : 0.72F);
            faceY(tess, bright, bright.field_72338_b, overlay, false);
            faceY(tess, bright, bright.field_72337_e, overlay, true);
            faceZ(tess, bright, bright.field_72339_c, overlay, false);
            faceZ(tess, bright, bright.field_72334_f, overlay, true);
            faceX(tess, bright, bright.field_72340_a, overlay, false);
            faceX(tess, bright, bright.field_72336_d, overlay, true);
        }
    }

    private static void drawOutline(AxisAlignedBB box, boolean obstructed) {
        Tessellator tess = Tessellator.field_78398_a;
        // Opaque red for obstructed cells, blue-green otherwise.
        tess.func_78369_a(obstructed ? 1.0F : 0.2F, obstructed ? 0.22F : 0.9F,
                obstructed ? 0.18F : 1.0F, 1.0F);
        // Draws the 12 edges as four groups of three line segments, one segment parallel to each
        // axis. The corner index's two bits choose which of the four edges on each axis is drawn.
        // Corner 1, for example, gives the x-edge at max y and min z, the y-edge at max x and min
        // z, and the z-edge at max x and min y.
        for (int corner = 0; corner < 4; corner++) {
            double x0 = (corner & 1) == 0 ? box.field_72340_a : box.field_72336_d;
            double y0 = (corner & 1) == 0 ? box.field_72338_b : box.field_72337_e;
            double z0 = (corner & 2) == 0 ? box.field_72339_c : box.field_72334_f;
            double y1 = (corner & 2) == 0 ? box.field_72338_b : box.field_72337_e;
            tess.func_78377_a(box.field_72340_a, y0, z0);
            tess.func_78377_a(box.field_72336_d, y0, z0);
            tess.func_78377_a(x0, box.field_72338_b, z0);
            tess.func_78377_a(x0, box.field_72337_e, z0);
            tess.func_78377_a(x0, y1, box.field_72339_c);
            tess.func_78377_a(x0, y1, box.field_72334_f);
        }
    }

    /**
     * Types not listed share the default blue-cyan.
     */
    private static float[] gatewayColor(GatewayType type) {
        switch (type) {
            case FLUID_OUTPUT:
                return new float[]{1.0F, 0.55F, 0.15F};
            case ITEM_INPUT:
                return new float[]{0.30F, 1.0F, 0.45F};
            case ITEM_OUTPUT:
                return new float[]{0.85F, 0.35F, 1.0F};
            case ENERGY_INPUT:
                return new float[]{1.0F, 0.90F, 0.20F};
            case ENERGY_OUTPUT:
                return new float[]{0.25F, 0.70F, 1.0F};
            default:
                return new float[]{0.25F, 0.90F, 1.0F};
        }
    }

    /**
     * A null icon draws nothing. The two branches list the same four corners in reverse order, so
     * the bottom and top faces wind in opposite directions, with u following x and v following z.
     */
    private static void faceY(Tessellator tess, AxisAlignedBB b, double y, IIcon icon, boolean top) {
        if (icon == null) return;
        if (!top) {
            tess.func_78374_a(b.field_72340_a, y, b.field_72339_c, icon.func_94209_e(), icon.func_94206_g());
            tess.func_78374_a(b.field_72336_d, y, b.field_72339_c, icon.func_94212_f(), icon.func_94206_g());
            tess.func_78374_a(b.field_72336_d, y, b.field_72334_f, icon.func_94212_f(), icon.func_94210_h());
            tess.func_78374_a(b.field_72340_a, y, b.field_72334_f, icon.func_94209_e(), icon.func_94210_h());
        } else {
            tess.func_78374_a(b.field_72340_a, y, b.field_72334_f, icon.func_94209_e(), icon.func_94210_h());
            tess.func_78374_a(b.field_72336_d, y, b.field_72334_f, icon.func_94212_f(), icon.func_94210_h());
            tess.func_78374_a(b.field_72336_d, y, b.field_72339_c, icon.func_94212_f(), icon.func_94206_g());
            tess.func_78374_a(b.field_72340_a, y, b.field_72339_c, icon.func_94209_e(), icon.func_94206_g());
        }
    }

    /**
     * Same scheme as faceY for the min-z and max-z faces, with u following x and v following y.
     */
    private static void faceZ(Tessellator tess, AxisAlignedBB b, double z, IIcon icon, boolean front) {
        if (icon == null) return;
        if (!front) {
            tess.func_78374_a(b.field_72336_d, b.field_72338_b, z, icon.func_94212_f(), icon.func_94210_h());
            tess.func_78374_a(b.field_72340_a, b.field_72338_b, z, icon.func_94209_e(), icon.func_94210_h());
            tess.func_78374_a(b.field_72340_a, b.field_72337_e, z, icon.func_94209_e(), icon.func_94206_g());
            tess.func_78374_a(b.field_72336_d, b.field_72337_e, z, icon.func_94212_f(), icon.func_94206_g());
        } else {
            tess.func_78374_a(b.field_72340_a, b.field_72338_b, z, icon.func_94209_e(), icon.func_94210_h());
            tess.func_78374_a(b.field_72336_d, b.field_72338_b, z, icon.func_94212_f(), icon.func_94210_h());
            tess.func_78374_a(b.field_72336_d, b.field_72337_e, z, icon.func_94212_f(), icon.func_94206_g());
            tess.func_78374_a(b.field_72340_a, b.field_72337_e, z, icon.func_94209_e(), icon.func_94206_g());
        }
    }

    /**
     * Same scheme for the min-x and max-x faces, with u following z and v following y.
     */
    private static void faceX(Tessellator tess, AxisAlignedBB b, double x, IIcon icon, boolean right) {
        if (icon == null) return;
        if (!right) {
            tess.func_78374_a(x, b.field_72338_b, b.field_72339_c, icon.func_94209_e(), icon.func_94210_h());
            tess.func_78374_a(x, b.field_72338_b, b.field_72334_f, icon.func_94212_f(), icon.func_94210_h());
            tess.func_78374_a(x, b.field_72337_e, b.field_72334_f, icon.func_94212_f(), icon.func_94206_g());
            tess.func_78374_a(x, b.field_72337_e, b.field_72339_c, icon.func_94209_e(), icon.func_94206_g());
        } else {
            tess.func_78374_a(x, b.field_72338_b, b.field_72334_f, icon.func_94209_e(), icon.func_94210_h());
            tess.func_78374_a(x, b.field_72338_b, b.field_72339_c, icon.func_94212_f(), icon.func_94210_h());
            tess.func_78374_a(x, b.field_72337_e, b.field_72339_c, icon.func_94212_f(), icon.func_94206_g());
            tess.func_78374_a(x, b.field_72337_e, b.field_72334_f, icon.func_94209_e(), icon.func_94206_g());
        }
    }

    /**
     * Lets the textured pass and the outline pass share a single traversal in forEachMissing.
     */
    private interface BoxConsumer {
        void accept(AxisAlignedBB box, boolean obstructed, HTGT6MultiblockStructure.StructureBlock expected);
    }

    /**
     * Pairs the controller's position, facing and structure with a mutable cache (missing,
     * lastRefresh) that only layered projections fill.
     */
    private static final class Projection {
        final int dimension;
        final int x;
        final int y;
        final int z;
        final int facing;
        final Block controllerBlock;
        final HTGT6MultiblockStructure structure;
        final boolean layered;
        final List<Missing> missing = new ArrayList<Missing>();
        /**
         * Long.MIN_VALUE marks a projection that has never been refreshed.
         */
        long lastRefresh = Long.MIN_VALUE;

        Projection(int dimension, int x, int y, int z, int facing,
                Block controllerBlock, HTGT6MultiblockStructure structure) {
            this.dimension = dimension;
            this.x = x;
            this.y = y;
            this.z = z;
            this.facing = facing;
            this.controllerBlock = controllerBlock;
            this.structure = structure;
            this.layered = structure instanceof FusionReactorNEIStructure;
        }

        boolean matches(World world, int otherX, int otherY, int otherZ) {
            // Compares only dimension and coordinates, not the block.
            return world.field_73011_w.field_76574_g == dimension && x == otherX && y == otherY && z == otherZ;
        }
    }

    /**
     * Snapshot of one mismatched cell from the last refresh. obstructed reflects the world as it
     * was then.
     */
    private static final class Missing {
        final int x;
        final int y;
        final int z;
        final HTGT6MultiblockStructure.StructureBlock expected;
        final boolean obstructed;

        Missing(int x, int y, int z,
                HTGT6MultiblockStructure.StructureBlock expected, boolean obstructed) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.expected = expected;
            this.obstructed = obstructed;
        }
    }
}
