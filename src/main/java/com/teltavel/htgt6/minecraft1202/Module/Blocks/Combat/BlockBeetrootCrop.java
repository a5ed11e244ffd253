/*
 * A crop whose two item hooks return CombatContent.beetrootSeeds and CombatContent.beetroot. It is
 * drawn with four icons registered as "beetroots_stage_0" to "beetroots_stage_3", and all eight
 * metadata values share those four icons.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import net.minecraft.block.BlockCrops;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.item.Item;
import net.minecraft.util.IIcon;

/** Beetroot crop: the usual eight growth steps shown with four textures; yields beetroot and beetroot seeds. */
public final class BlockBeetrootCrop extends BlockCrops {
    /**
     * Stays null until icon registration fills it.
     */
    private IIcon[] stages;

    public BlockBeetrootCrop() {
        func_149663_c("beetroots");
    }

    @Override protected Item func_149866_i() { return CombatContent.beetrootSeeds; }
    @Override protected Item func_149865_P() { return CombatContent.beetroot; }

    @Override
    public IIcon func_149691_a(int side, int meta) {
        // Meta is clamped to 7 and then halved: 0-1 use icon 0, 2-3 icon 1, 4-5 icon 2 and 6-7
        // icon 3. For example, meta 5 gives 5>>1 = 2. Before registration this returns null.
        return stages == null ? null : stages[Math.min(meta, 7) >> 1];
    }

    @Override
    public void func_149651_a(IIconRegister register) {
        stages = new IIcon[4];
        for (int i = 0; i < 4; i++) stages[i] = register.func_94245_a("htgt6:combat_update/beetroots_stage_" + i);
    }
}
