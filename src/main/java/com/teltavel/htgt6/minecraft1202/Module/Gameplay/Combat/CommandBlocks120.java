/*
 * Static hooks for a combat command block, covering redstone changes, scheduled ticks, placement
 * and right-clicks. Each hook looks up the TileEntityCombatCommandBlock at the given position and
 * acts on it. neighbor and placed keep the tile's stored power flag in step with the world, so
 * only a change from unpowered to powered schedules a run. tick hands the actual execution to
 * BlockCombatCommand.tick. activate sends the tile's data to a permitted player before opening GUI
 * 112.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import com.teltavel.htgt6.minecraft1202.Minecraft1202;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.BlockCombatCommand;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.TileEntityCombatCommandBlock;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockPistonBase;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public final class CommandBlocks120 {

    // A rising redstone edge arms a non-automatic command block for the next tick.
    public static void neighbor(Block block, World world, int x, int y, int z, Block neighborBlock) {
        // Only proceeds when world.field_72995_K is false, so the edge check and scheduling run on
        // one side only.
        if (world.field_72995_K) return;
        TileEntityCombatCommandBlock tile = BlockCombatCommand.tile(world, x, y, z);
        // A missing tile, for example while the block is being replaced, makes the update a no-op.
        if (tile == null) return;
        boolean powered = world.func_72864_z(x, y, z);
        // Comparing against the tile's stored flag makes this a rising-edge check; automatic
        // blocks are skipped here because they do not wait for a pulse.
        if (powered && !tile.isPowered() && !tile.isAutomatic()) {
            // The condition is captured at the moment of the pulse, before the scheduled tick
            // runs.
            tile.captureCondition();
            world.func_147464_a(x, y, z, block, 1);
        }
        // Stored on every update, including falling edges, so that the next rise is detected
        // again.
        tile.setPowered(powered);
    }

    public static void tick(Block block, World world, int x, int y, int z, Random random) {
        // The value 2 is passed through unchanged; its meaning belongs to BlockCombatCommand.tick.
        BlockCombatCommand.tick(world, x, y, z, 2, block);
    }

    // Keeps the item's custom name and syncs a fresh block to its current power.
    public static void placed(Block block, World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {
        TileEntityCombatCommandBlock tile = BlockCombatCommand.tile(world, x, y, z);
        if (tile == null) return;
        if (stack.func_82837_s()) tile.func_145993_a().func_145754_b(stack.func_82833_r());
        // Metadata comes from BlockPistonBase's orientation for the placer, written with flag 2.
        world.func_72921_c(x, y, z, BlockPistonBase.func_150071_a(world, x, y, z, placer), 2);
        // Recording the current power at placement means a block placed already powered does not
        // count as a rising edge on its first neighbour update.
        tile.setPowered(world.func_72864_z(x, y, z));
        tile.captureCondition();
    }

    // Only creative operators may open the command editor.
    public static boolean activate(Block block, World world, int x, int y, int z, EntityPlayer player,
            int side, float hitX, float hitY, float hitZ) {
        // Any player failing the check still gets true back, so the click is consumed and nothing
        // else handles it.
        if (!player.field_71075_bZ.field_75098_d || !player.func_70003_b(2, "commandblock")) return true;
        TileEntityCombatCommandBlock tile = BlockCombatCommand.tile(world, x, y, z);
        if (!world.field_72995_K && tile != null) {
            // The tile's packet is sent before the GUI opens, so the editor shows current data.
            world.func_147471_g(x, y, z);
            if (player instanceof EntityPlayerMP) {
                ((EntityPlayerMP) player).field_71135_a.func_147359_a(tile.func_145844_m());
            }
            player.openGui(Minecraft1202.instance, 112, world, x, y, z);
        }
        // true is returned in every path.
        return true;
    }

    private CommandBlocks120() {}
}
