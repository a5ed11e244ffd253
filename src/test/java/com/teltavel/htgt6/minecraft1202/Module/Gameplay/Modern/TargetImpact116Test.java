/*
 * Checks in a running game that a fishing hook which flies into a target block sets that block's
 * metadata to 15, then stays still against it, and falls once the block is replaced by air. The
 * probe runs inside the game through Launched.call. It returns three results separated by spaces,
 * which the test compares as one string.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityFishHook;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** A fishing hook (patched as it loads) that flies into a target block powers it and stays anchored there until the block goes. */
class TargetImpact116Test {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            // The target goes at a fixed spot in the overworld. The angler stands about six blocks
            // back along z, so the hook travels in +z toward the block.
            World world = DimensionManager.getWorld(0);
            int x = 700, y = 90, z = 700;
            world.func_147449_b(x, y, z, EtFVanillaGapContent120.target);
            EntityPlayer angler = new EntityPlayer(world, null);
            angler.func_70107_b(x + 0.5, y, z - 6.5);
            EntityFishHook hook = new EntityFishHook(world);
            hook.field_146042_b = angler;
            // The hook starts 0.8 blocks short of the block with a z speed of 1.0 per tick, so its
            // first tick carries it past 700 and into the block.
            hook.func_70107_b(x + 0.5, y + 0.5, z - 0.8);
            hook.field_70179_y = 1.0D;
            hook.func_70071_h_();
            String power = world.func_72805_g(x, y, z) + "";
            double at = hook.field_70161_v;
            for (int i = 0; i < 5; i++) hook.func_70071_h_();
            // Anchored means that after five more ticks the hook's z has not moved and its y is
            // still the block's middle height, y + 0.5.
            String anchored = (hook.field_70161_v == at && hook.field_70163_u == y + 0.5) + "";
            world.func_147449_b(x, y, z, Blocks.field_150350_a);
            hook.func_70071_h_();
            hook.func_70071_h_();
            // Once the block is air, two ticks must leave the hook lower than the height at which
            // it was held.
            String released = (hook.field_70163_u < y + 0.5) + "";
            return power + " " + anchored + " " + released;
        }
    }

    @Test
    void fishingHookPowersTargetAndAnchorsToIt() throws Exception {
        assertEquals("15 true true", Launched.call(Probe.class), Launched.log());
    }
}
