/*
 * A simple stone-material block with lodestone textures and its own break, step and place sounds;
 * right-clicking hands off to LodestoneBinding116.bind, whose result becomes the activation
 * result.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.LodestoneBinding116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public final class BlockLodestone116 extends BlockBackport120EtFGapSimple {

    /**
     * Keeps the "stone" sound base with volume and pitch 1.0 and overrides only the three sound
     * names.
     */
    private static final Block.SoundType SOUNDS = new Block.SoundType("stone", 1.0F, 1.0F) {
        @Override public String func_150495_a() { return "htgt6:block.lodestone.break"; }
        @Override public String func_150498_e() { return "htgt6:block.lodestone.step"; }
        @Override public String func_150496_b() { return "htgt6:block.lodestone.place"; }
    };

    public BlockLodestone116() {
        super(Material.field_151576_e, "lodestone", "lodestone_side", "lodestone_top", 3.5F, 3.5F, SOUNDS, "pickaxe", 0);
    }

    @Override
    public int func_149656_h() { return 2; }

    @Override
    public int func_149645_b() {
        // A render id that is not positive falls back to render type 0.
        int id = Backport120Content.getJsonRenderId();
        return id > 0 ? id : 0;
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
        return LodestoneBinding116.bind(player, world, x, y, z, side);
    }
}
