package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements.TileEntityBastionChest116;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/** A placed chest whose template names a bastion table becomes a bastion chest and keeps what the chest held. */
class BastionChestSwapTest {
    @Test
    void bastionChestKeepsTheChestsSlots() {
        World world = new World();
        world.func_147465_d(5, 64, 5, Blocks.field_150486_ae, 0, 2);
        TileEntityChest chest = new TileEntityChest();
        world.func_147455_a(5, 64, 5, chest);
        chest.func_70299_a(3, new ItemStack(Items.field_151045_i, 2));
        NBTTagCompound source = new NBTTagCompound();
        source.func_74778_a("LootTable", "minecraft:chests/bastion_other");
        assertTrue(FuturaAncientCityGenerator120.applyBlockEntityData(world, source, 5, 64, 5));
        TileEntityBastionChest116 swapped = (TileEntityBastionChest116) world.func_147438_o(5, 64, 5);
        assertEquals(2, swapped.func_70301_a(3).field_77994_a);
        assertEquals(Items.field_151045_i, swapped.func_70301_a(3).func_77973_b());
    }
}
