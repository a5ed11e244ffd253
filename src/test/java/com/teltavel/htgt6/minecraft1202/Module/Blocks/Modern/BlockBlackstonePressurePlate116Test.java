/*
 * Checks that stepping on a pressure plate runs the command block beside it and that the plate
 * goes back up afterwards. Steps.call places that block east of the plate's spot and gives its tag
 * a Command that sets a game rule. It sets the rule to "no", places the block from plate(), then
 * moves the player onto it for 3 ticks and off it for 21. CherrySteps only overrides plate(), so
 * both tests run the same steps and expect "1 yes 0".
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherMasonry116;
import cpw.mods.fml.common.Loader;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/**
 * In the client start, the player stepping on a polished blackstone pressure plate powers the impulse command block beside it, which runs its command;
 * so does a cherry pressure plate, the game's plate, which comes up again after the player steps off.
 */
class BlockBlackstonePressurePlate116Test {
    public static class Steps implements Callable<String> {
        /**
         * Overridden by CherrySteps; it is the only block the two tests change.
         */
        Block plate() { return NetherMasonry116.pressurePlate; }

        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            double x = player.field_70165_t, y = player.field_70163_u, z = player.field_70161_v;
            int[] at = Launched.besidePlayer(2, 0, -2);
            world.func_147465_d(at[0] + 1, at[1], at[2], Blocks.field_150483_bI, 0, 3);
            TileEntity tile = world.func_147438_o(at[0] + 1, at[1], at[2]);
            NBTTagCompound tag = new NBTTagCompound();
            // The tile's current tag is written out, its Command key is set, and the tag is read
            // back in, so other stored fields keep their values.
            tile.func_145841_b(tag);
            tag.func_74778_a("Command", "gamerule plateRan yes");
            tile.func_145839_a(tag);
            // The rule starts at "no", so a "yes" can only come from the command.
            world.func_82736_K().func_82764_b("plateRan", "no");
            world.func_147465_d(at[0], at[1], at[2], plate(), 0, 3);
            try {
                player.func_70634_a(at[0] + 0.5, at[1], at[2] + 0.5);
                for (int i = 0; i < 3; i++) Loader.instance().tick();
                // Expected "1 yes": the plate's metadata while pressed and the rule's value after
                // the command ran.
                String pressed = world.func_72805_g(at[0], at[1], at[2]) + " " + world.func_82736_K().func_82767_a("plateRan");
                player.func_70634_a(x, y, z);
                // 21 ticks off the plate before the metadata is read again; 0 is expected.
                for (int i = 0; i < 21; i++) Loader.instance().tick();
                return pressed + " " + world.func_72805_g(at[0], at[1], at[2]);
            } finally {
                player.func_70634_a(x, y, z);
                // Both the plate and the command block spot are cleared rather than set back to
                // what was there before.
                world.func_147468_f(at[0], at[1], at[2]);
                world.func_147468_f(at[0] + 1, at[1], at[2]);
                Loader.instance().tick();
            }
        }
    }

    @Test
    void steppingOnThePlateRunsTheCommandBlockBesideIt() throws Exception {
        assertEquals("1 yes 0", Launched.call(true, "default", Steps.class), Launched.log());
    }

    public static class CherrySteps extends Steps {
        @Override Block plate() { return Backport120Content.cherryPressurePlate; }
    }

    @Test
    void steppingOnTheCherryPlateRunsTheCommandBlockAndItComesUpAfter() throws Exception {
        assertEquals("1 yes 0", Launched.call(true, "default", CherrySteps.class), Launched.log());
    }
}
