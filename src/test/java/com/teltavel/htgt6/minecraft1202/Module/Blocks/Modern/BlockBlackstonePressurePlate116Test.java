package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherMasonry116;
import cpw.mods.fml.common.Loader;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/** In the client start, the player stepping on a polished blackstone pressure plate powers the impulse command block beside it, which runs its command. */
class BlockBlackstonePressurePlate116Test {
    public static class Steps implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            double x = player.field_70165_t, y = player.field_70163_u, z = player.field_70161_v;
            int[] at = Launched.besidePlayer(2, 0, -2);
            world.func_147465_d(at[0] + 1, at[1], at[2], Blocks.field_150483_bI, 0, 3);
            TileEntity tile = world.func_147438_o(at[0] + 1, at[1], at[2]);
            NBTTagCompound tag = new NBTTagCompound();
            tile.func_145841_b(tag);
            tag.func_74778_a("Command", "gamerule plateRan yes");
            tile.func_145839_a(tag);
            world.func_147465_d(at[0], at[1], at[2], NetherMasonry116.pressurePlate, 0, 3);
            try {
                player.func_70634_a(at[0] + 0.5, at[1], at[2] + 0.5);
                for (int i = 0; i < 3; i++) Loader.instance().tick();
                return world.func_72805_g(at[0], at[1], at[2]) + " " + world.func_82736_K().func_82767_a("plateRan");
            } finally {
                player.func_70634_a(x, y, z);
                world.func_147468_f(at[0], at[1], at[2]);
                world.func_147468_f(at[0] + 1, at[1], at[2]);
                Loader.instance().tick();
            }
        }
    }

    @Test
    void steppingOnThePlateRunsTheCommandBlockBesideIt() throws Exception {
        assertEquals("1 yes", Launched.call(true, "default", Steps.class), Launched.log());
    }
}
