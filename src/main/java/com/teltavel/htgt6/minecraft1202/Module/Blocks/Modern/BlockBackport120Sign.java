/*
 * Sign block for the backport woods, backed by TileEntityBackport120Sign. Its drop and pick-block
 * item are supplied after construction, and nether-wood names switch it to the nether material.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.NetherWoodMaterial116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.Random;

import net.minecraft.block.BlockSign;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.world.World;

public final class BlockBackport120Sign extends BlockSign {
    private boolean netherMaterial;
    /**
     * Null until setSignItem is called; both the drop and the picked item return it as is.
     */
    private Item signItem;

    @Override
    public Material func_149688_o() {
        return netherMaterial ? NetherWoodMaterial116.MATERIAL : super.func_149688_o();
    }

    public BlockBackport120Sign(String name, boolean standing) {
        super(TileEntityBackport120Sign.class, standing);
        netherMaterial = NetherWoodMaterial116.matches(name);
        func_149663_c("backport_1_20." + name);
        func_149711_c(1.0F);
        func_149752_b(Backport120Content.legacyResistance(1.0F));
        func_149672_a(field_149766_f);
    }

    public void setSignItem(Item item) { signItem = item; }
    @Override public Item func_149650_a(int meta, Random r, int fortune) { return signItem; }
    public Item func_149694_d(World world, int x, int y, int z) { return signItem; }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player,
                                 int side, float hitX, float hitY, float hitZ) {
        // Only the server passes the sign tile entity to the player, and only when the tile is the
        // backport sign type; the click is reported as handled on both sides regardless.
        if (!world.field_72995_K && world.func_147438_o(x, y, z) instanceof TileEntityBackport120Sign) {
            player.func_146100_a((TileEntityBackport120Sign) world.func_147438_o(x, y, z));
        }
        return true;
    }
}
