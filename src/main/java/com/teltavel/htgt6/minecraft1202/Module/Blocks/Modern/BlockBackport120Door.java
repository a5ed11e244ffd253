/*
 * A door block whose material and sound family both come from its name. Right-clicks and
 * open-state changes go through DoorSound120 along with that family. Neighbor changes go to
 * DoorPower120 first and fall back to the inherited handling only when that call returns false.
 * Metadata bit 8 marks the upper half: it chooses the texture and stops that half from dropping an
 * item.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.NetherWoodMaterial116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockDoor;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.util.IIcon;
import net.minecraft.world.World;

public final class BlockBackport120Door extends BlockDoor {

    /**
     * Null until setDoorItem is called, and it is returned by both item lookups.
     */
    private Item doorItem;
    private final String textureBase;
    @SideOnly(Side.CLIENT)
    private IIcon lowerIcon;
    @SideOnly(Side.CLIENT)
    private IIcon upperIcon;

    public BlockBackport120Door(String name) {
        super(NetherWoodMaterial116.forName(name));
        textureBase = name;
        func_149663_c("backport_1_20." + name + "_block");
        func_149711_c(3F);
        func_149752_b(Backport120Content.legacyResistance(3F));
        func_149672_a(Block.field_149766_f);
        func_149649_H();
    }

    public void setDoorItem(Item item) {
        doorItem = item;
    }

    private String soundFamily() {
        // Names matched by NetherWoodMaterial116 win first. After that the prefix decides, so
        // "cherry_door" gives "cherry_wood" and any other name gives "wooden".
        return NetherWoodMaterial116.matches(textureBase)
                ? "nether_wood"
                : textureBase.startsWith("cherry_")
                        ? "cherry_wood"
                        : textureBase.startsWith("bamboo_") ? "bamboo_wood" : "wooden";
    }

    @Override
    public boolean func_149727_a(
            World world,
            int x,
            int y,
            int z,
            EntityPlayer player,
            int side,
            float hitX,
            float hitY,
            float hitZ) {
        return DoorSound120.toggle(this, soundFamily(), world, x, y, z);
    }

    @Override
    public void func_150014_a(World world, int x, int y, int z, boolean open) {
        DoorSound120.setOpen(this, soundFamily(), world, x, y, z, open);
    }

    @Override
    public void func_149695_a(World world, int x, int y, int z, Block changed) {
        // The inherited neighbor logic runs only when DoorPower120.neighbor returns false.
        if (!DoorPower120.neighbor(this, world, x, y, z, changed)) {
            super.func_149695_a(world, x, y, z, changed);
        }
    }

    @Override
    public Item func_149650_a(int metadata, Random random, int fortune) {
        // With bit 8 set (the upper half), this returns null, so a door yields one item, from its
        // lower half.
        return (metadata & 8) != 0 ? null : doorItem;
    }

    public Item func_149694_d(World world, int x, int y, int z) {
        return doorItem;
    }

    @Override
    public int func_149645_b() {
        return Backport120Content.getJsonRenderId();
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_149651_a(IIconRegister register) {
        // The texture names come from the constructor name with "_bottom" or "_top" added.
        lowerIcon = register.func_94245_a("htgt6:1_20_backport/" + textureBase + "_bottom");
        upperIcon = register.func_94245_a("htgt6:1_20_backport/" + textureBase + "_top");
        field_149761_L = lowerIcon;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public IIcon func_149691_a(int side, int metadata) {
        // The texture depends only on this block's own metadata, with bit 8 choosing the upper
        // texture.
        return (metadata & 8) != 0 ? upperIcon : lowerIcon;
    }
}
