/*
 * Holds the industrial crusher's four blocks, which are built when the class loads. register gives
 * each block its registry name and binds the crusher and collision tile classes to their htgt6
 * ids. The collision block is a private iron-material container that creates a
 * TileCrusherCollision for each cell it fills, and setBlockUnbreakable keeps it from being broken
 * by hand.
 */
package com.teltavel.htgt6.common.crusher;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public final class IndustrialCrusherContent {
    public static final Block controller = new BlockIndustrialCrusherController();
    public static final Block casing = new BlockIndustrialCrusherCasing(false);
    /**
     * Casing and rib share one class; the true flag makes this the rib variant that the crusher's
     * shellBlock returns for rib cells.
     */
    public static final Block rib = new BlockIndustrialCrusherCasing(true);
    /** The invisible belt cells that the crusher places inside its chamber. */
    public static final Block collision = new CollisionBlock();

    public static void register() {
        GameRegistry.registerBlock(controller, "industrial_crusher");
        GameRegistry.registerBlock(casing, "industrial_crusher_casing");
        GameRegistry.registerBlock(rib, "industrial_crusher_rib");
        GameRegistry.registerBlock(collision, "industrial_crusher_collision");
        // Tile ids carry the htgt6: prefix while block names are bare.
        GameRegistry.registerTileEntity(MultiTileIndustrialCrusher.class, "htgt6:industrial_crusher");
        GameRegistry.registerTileEntity(TileCrusherCollision.class, "htgt6:industrial_crusher_collision");
    }

    private static final class CollisionBlock extends BlockContainer {
        private CollisionBlock() {
            super(Material.field_151573_f);
            func_149663_c("industrial_crusher_collision");
            func_149722_s();
        }

        @Override
        public TileEntity func_149915_a(World world, int meta) {
            return new TileCrusherCollision();
        }

        @Override
        public boolean func_149662_c() {
            // Not opaque, so the faces of neighbouring blocks are not culled against it.
            return false;
        }

        @Override
        public int func_149645_b() {
            // Render type -1 draws nothing, so the belt cells are invisible while still filling
            // their cells.
            return -1;
        }
    }

    private IndustrialCrusherContent() {
    }
}
