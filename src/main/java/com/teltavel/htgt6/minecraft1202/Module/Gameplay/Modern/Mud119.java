/*
 * Turns dirt-like blocks into mud when a water bottle is used on them, and turns mud into another
 * block when it sits above a downward dripstone column. interact is registered on the Forge event
 * bus by register; it forwards server-side right clicks on a block to useBottle and cancels the
 * event once that succeeds. dryAboveRoot is a standalone check that takes its random roll from the
 * caller.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.common.util.WorldSafety;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120PointedDripstone;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful.BountifulContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public final class Mud119 {
    /**
     * dryAboveRoot proceeds only when the caller's roll is below this, about 17.6% of rolls drawn
     * uniformly from [0, 1).
     */
    public static final float DRY_CHANCE = 0.17578125F;

    /**
     * Lowest priority lets every other handler see the click first, and a deny from any of them
     * stops the conversion.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void interact(PlayerInteractEvent e) {
        if (e.world.field_72995_K
            || e.action != PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK
            || e.useBlock == Event.Result.DENY
            || e.useItem == Event.Result.DENY) return;
        if (useBottle(e.world, e.x, e.y, e.z, e.entityPlayer, e.face)) {
            e.setCanceled(true);
        }
    }

    public static boolean waterBottle(ItemStack stack) {
        // Only a damage-0 stack of field_151068_bn without a CustomPotionEffects tag counts.
        return stack != null && stack.field_77994_a > 0
            && stack.func_77973_b() == Items.field_151068_bn
            && stack.func_77960_j() == 0
            && (stack.func_77978_p() == null
                || !stack.func_77978_p().func_74764_b("CustomPotionEffects"));
    }

    public static boolean convertible(Block block, int meta) {
        return block == Backport120Content.rootedDirt
            || block == BountifulContent.coarseDirt
            || block == Blocks.field_150346_d && (meta == 0 || meta == 1);
    }

    public static boolean useBottle(World world, int x, int y, int z,
                                    EntityPlayer player, int side) {
        ItemStack held = player.func_71045_bC();
        // Side 0, the bottom face, is refused, as is any value outside 0 to 5.
        if (side == 0 || side < 0 || side > 5
            || !waterBottle(held)
            || !WorldSafety.isChunkLoaded(world, x >> 4, z >> 4)
            || !convertible(WorldSafety.getSafeBlock(world, x, y, z),
                world.func_72805_g(x, y, z))
            || !world.func_72962_a(player, x, y, z)
            || !player.func_82247_a(x, y, z, side, held)) return false;
        // The client predicts success without changing anything.
        if (world.field_72995_K) return true;
        // If the block cannot be set, the bottle is not used up, but the click still counts as
        // handled.
        if (!world.func_147465_d(x, y, z, Backport120Content.mud, 0, 3)) return true;

        if (player.field_71075_bZ.field_75098_d) {
            // Creative keeps the water bottle and only adds an empty bottle if none is held.
            if (!player.field_71071_by.func_146028_b(Items.field_151069_bo)
                && player.field_71071_by.func_70447_i() >= 0) {
                player.field_71071_by.func_70441_a(new ItemStack(Items.field_151069_bo));
            }
        } else if (--held.field_77994_a == 0) {
            player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c,
                new ItemStack(Items.field_151069_bo));
        } else {
            ItemStack bottle = new ItemStack(Items.field_151069_bo);
            if (!player.field_71071_by.func_70441_a(bottle)) {
                player.func_71019_a(bottle, false);
            }
        }
        // Resends the whole container so the client sees the bottle changes.
        if (player instanceof EntityPlayerMP) ((EntityPlayerMP) player).func_71110_a(player.field_71069_bz, player.field_71069_bz.func_75138_a());

        world.func_72908_a(x + 0.5, y + 0.5, z + 0.5,
            "htgt6:item.bottle.empty", 1.0F, 1.0F);
        return true;
    }

    public static boolean dryAboveRoot(World world, int x, int y, int z,
                                       float random) {
        // y + 2 must stay below func_72940_L because the mud sits two blocks above the dripstone
        // at y.
        if (world.field_72995_K || world.field_73011_w.field_76575_d
            || random >= DRY_CHANCE
            || y < 1 || y + 2 >= world.func_72940_L()) return false;

        Block block = WorldSafety.getSafeBlock(world, x, y, z);
        if (!(block instanceof BlockBackport120PointedDripstone)
            || !BlockBackport120PointedDripstone.isDown(
                world.func_72805_g(x, y, z))) return false;

        // The block above the dripstone must be solid on its lower face and not itself dripstone,
        // with mud directly above it.
        Block support = WorldSafety.getSafeBlock(world, x, y + 1, z);
        if (support instanceof BlockBackport120PointedDripstone
            || !support.isSideSolid(world, x, y + 1, z, ForgeDirection.DOWN)
            || WorldSafety.getSafeBlock(world, x, y + 2, z)
                != Backport120Content.mud) return false;

        // Walk down the hanging dripstone column to find its tip.
        for (int distance = 0; distance < 11 && y - distance >= 0; distance++) {
            int tipY = y - distance;
            Block segment = WorldSafety.getSafeBlock(world, x, tipY, z);
            if (!(segment instanceof BlockBackport120PointedDripstone)) return false;

            int state = world.func_72805_g(x, tipY, z);
            if (!BlockBackport120PointedDripstone.isDown(state)) {
                return false;
            }
            int thickness = BlockBackport120PointedDripstone.thickness(state);
            // Thickness 1 ends the search without converting; only thickness 0 ends it at the tip,
            // and a waterlogged tip also blocks the change.
            if (thickness == 1) return false;
            if (thickness == 0) {
                if (((BlockBackport120PointedDripstone) segment)
                    .isWaterlogged(world, x, tipY, z)) return false;
                return world.func_147465_d(x, y + 2, z,
                    Blocks.field_150435_aG, 0, 3);
            }
        }
        return false;
    }

    private Mud119() {}

    public static void register() {
        // A fresh instance is registered because interact is an instance method.
        MinecraftForge.EVENT_BUS.register(new Mud119());
    }
}
