/*
 * Places a two-block plant from its item. It picks the target cell, checks room, rooting and edit
 * rights for both cells, then writes a lower and an upper block. The metadata of each half packs
 * the player's facing in the low two bits, 4 for the upper half and 8 when that cell held water.
 * Both blocks are set without neighbour updates, and the lower write is undone if the upper one
 * fails.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120SmallDripleaf;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockWaterPlant117;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public final class ItemBlockBackport120SmallDripleaf extends ItemBlock {
    public ItemBlockBackport120SmallDripleaf(Block block) {
        super(block);
    }

    @Override
    public boolean func_77648_a(
            ItemStack stack,
            EntityPlayer player,
            World world,
            int x,
            int y,
            int z,
            int side,
            float hitX,
            float hitY,
            float hitZ
    ) {
        if (stack == null || stack.field_77994_a <= 0 || side < 0 || side > 5) {
            return false;
        }
        // A replaceable clicked block is built into directly; otherwise the plant goes into the
        // neighbouring cell on the clicked face.
        if (!world.func_147439_a(x, y, z).isReplaceable(world, x, y, z)) {
            ForgeDirection face = ForgeDirection.getOrientation(side);
            x += face.offsetX;
            y += face.offsetY;
            z += face.offsetZ;
        }
        // y <= 0 is refused so a block below exists to root on, and y + 1 must stay under the
        // world height for the upper half; the rooting check is told whether the lower cell holds
        // water.
        if (
                y <= 0
                || y + 1 >= world.func_72800_K()
                || !BlockWaterPlant117.room(world, x, y, z)
                || !BlockWaterPlant117.room(world, x, y + 1, z)
                || !BlockBackport120SmallDripleaf.canRoot(
                        world.func_147439_a(x, y - 1, z),
                        world.func_147439_a(x, y, z).func_149688_o() == Material.field_151586_h
                )
                || !player.func_82247_a(x, y, z, side, stack)
                || !player.func_82247_a(x, y + 1, z, side, stack)
        ) {
            return false;
        }

        Block old = world.func_147439_a(x, y, z);
        int oldMeta = world.func_72805_g(x, y, z);
        // Worked example: facing 1 in a water cell gives lower meta 1|8 = 9, and dry air above
        // gives upper meta 1|0|4 = 5.
        int lowerWater = old.func_149688_o() == Material.field_151586_h ? 8 : 0;
        int upperWater = world.func_147439_a(x, y + 1, z).func_149688_o() == Material.field_151586_h ? 8 : 0;
        // Quantises yaw to quarter turns: yaw 90 gives floor(1.5) = 1, yaw -90 gives floor(-0.5) =
        // -1, which & 3 turns into 3.
        int facing = MathHelper.func_76128_c(player.field_70177_z * 4.0F / 360.0F + 0.5D) & 3;

        // The client returns true without changing anything; only the server writes blocks and
        // takes the item.
        if (!world.field_72995_K) {
            if (!world.func_147465_d(x, y, z, field_150939_a, facing | lowerWater, 2)) {
                return false;
            }
            // Upper half carries bit 4; restore the lower block if it cannot be placed
            if (!world.func_147465_d(x, y + 1, z, field_150939_a, facing | upperWater | 4, 2)) {
                world.func_147465_d(x, y, z, old, oldMeta, 2);
                return false;
            }
            // Neighbours are notified only now, once both halves exist.
            world.func_147459_d(x, y, z, field_150939_a);
            world.func_147459_d(x, y + 1, z, field_150939_a);
            if (!player.field_71075_bZ.field_75098_d) {
                stack.field_77994_a--;
            }
        }
        return true;
    }
}
