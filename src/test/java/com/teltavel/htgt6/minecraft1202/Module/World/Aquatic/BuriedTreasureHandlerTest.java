package com.teltavel.htgt6.minecraft1202.Module.World.Aquatic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import net.minecraft.init.Blocks;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** In a Futura overworld the nearest beach candidate gets a buried chest holding a nautilus shell once its chunk is generated. */
class BuriedTreasureHandlerTest {
    @TempDir
    Path home;

    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            int[] target = BuriedTreasureHandler.findNearestBuriedTreasureCandidate(world, 0, 0);
            if (target == null) return "no beach candidate";
            for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++)
                world.func_72863_F().func_73158_c((target[0] >> 4) + dx, (target[1] >> 4) + dz);
            for (int y = 383; y > 0; y--) {
                if (world.func_147439_a(target[0], y, target[1]) != Blocks.field_150486_ae) continue;
                TileEntity tile = world.func_147438_o(target[0], y, target[1]);
                boolean shell = false;
                if (tile instanceof TileEntityChest chest) for (int slot = 0; slot < chest.func_70302_i_(); slot++)
                    shell |= chest.func_70301_a(slot) != null && chest.func_70301_a(slot).func_77973_b() == OceanContent.nautilusShell;
                boolean covered = world.func_147439_a(target[0], y + 1, target[1]) != Blocks.field_150350_a;
                return "chest " + shell + " " + covered;
            }
            return "no chest";
        }
    }

    @Test
    void beachCandidateGetsABuriedChest() throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            Launch.run(false, home.toFile(), "futura", new ByteArrayInputStream(new byte[0]));
        } finally {
            System.setOut(old);
        }
        Object probe = Class.forName(Probe.class.getName(), true, Launch.classLoader).getDeclaredConstructor().newInstance();
        assertEquals("chest true true", ((Callable<?>) probe).call(), out.toString(StandardCharsets.UTF_8));
    }
}
