/*
 * A formed-machine casing with two variants chosen by metadata: standard (0) and thermochemical
 * (1). Only the low three bits pick the variant, both for the icon and for what drops, so metadata
 * 9 acts like 1 and metadata 8 acts like 0. The creative list offers both variants, and drops keep
 * only the variant value.
 */
package com.teltavel.htgt6.common.chemical;

import com.teltavel.htgt6.common.multiblock.BlockFormedMachinePart;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;

public final class BlockChemicalPlantCasing extends BlockFormedMachinePart {

    public static final int STANDARD = 0;
    public static final int THERMOCHEMICAL = 1;

    @SideOnly(Side.CLIENT)
    private IIcon thermochemical;

    public BlockChemicalPlantCasing() {
        super(Material.field_151573_f);
        this.func_149663_c("chemical_plant_casing");
        this.func_149711_c(7F);
        this.func_149752_b(35F);
        this.func_149672_a(field_149777_j);
        this.func_149647_a(CreativeTabs.field_78028_d);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_149651_a(IIconRegister register) {
        // The standard icon goes into the shared default icon field; the thermochemical icon is
        // stored separately.
        this.field_149761_L = register.func_94245_a("htgt6:multiblock_v2_chemical_casing");
        this.thermochemical = register.func_94245_a("htgt6:multiblock_v2_chemical_inner");
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IIcon func_149691_a(int side, int metadata) {
        return (metadata & 7) == THERMOCHEMICAL ? thermochemical : field_149761_L;
    }

    @Override
    public int func_149692_a(int metadata) {
        // Dropped items carry only 0 or 1, so higher metadata bits never reach the item.
        return (metadata & 7) == THERMOCHEMICAL ? THERMOCHEMICAL : STANDARD;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_149666_a(Item item, CreativeTabs tab, List list) {
        list.add(new ItemStack(item, 1, STANDARD));
        list.add(new ItemStack(item, 1, THERMOCHEMICAL));
    }
}
