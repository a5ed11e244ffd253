/*
 * Runs three regression checks from validate, and each failure throws an AssertionError. The first
 * plants 128 azaleas on fresh Grid worlds, and compares the highest log row with a height
 * re-derived from a Random that has the same seed. The second calls the private cherryBranch
 * reflectively and checks the y of the Pos it returns. The third uses FuturaWater117 schedule and
 * tick on a Grid whose cells map is keyed by "x,y,z" strings, to check sealed, opened and then
 * ticked water.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.FuturaWater117;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaTreeFeatureRuntime120;

/** Compiled regressions: azalea bend, cherry crown attachment, and sealed aquifers. */
final class FuturaRepairFixture120 {
    static void validate() throws Exception {
        for (int seed = 0; seed < 128; seed++) {
            FuturaVegetationFixture120.Grid world = FuturaVegetationFixture120.world();
            java.util.Random oracle = new java.util.Random(seed);
            // 4 + nextInt(3) gives 4..6, and nextInt(1) always adds 0, so the expected top log row
            // is 105..107.
            int height = 4 + oracle.nextInt(3) + oracle.nextInt(1);
            require(FuturaTreeFeatureRuntime120.azalea(world, new java.util.Random(seed), 0, 101, 0),
                "azalea rejected clear soil");
            int top = -1;
            int topLogs = 0;
            // Scans every cell; the y is field 1 of the comma-split key. At least two logs on the
            // top row show the bend ran sideways.
            for (java.util.Map.Entry<String, net.minecraft.block.Block> entry : world.cells.entrySet()) {
                if (entry.getValue() == net.minecraft.init.Blocks.field_150364_r) {
                    int y = Integer.parseInt(entry.getKey().split(",")[1]);
                    top = Math.max(top, y);
                    if (y == 101 + height) topLogs++;
                }
            }
            require(top == 101 + height && topLogs >= 2,
                "azalea bend must stay horizontal at trunk height");
        }

        // Pos is a nested class, so it is named with a $ separator, and its y field is read
        // reflectively.
        Class<?> pos = Class.forName(FuturaTreeFeatureRuntime120.class.getName() + "$Pos");
        java.lang.reflect.Method branch = FuturaTreeFeatureRuntime120.class.getDeclaredMethod(
            "cherryBranch", java.util.Random.class, java.util.List.class,
            int.class, int.class, int.class, int.class, int.class, int.class, boolean.class);
        branch.setAccessible(true);
        java.lang.reflect.Field y = pos.getDeclaredField("y");
        y.setAccessible(true);
        for (int seed = 0; seed < 128; seed++) {
            java.util.Random oracle = new java.util.Random(seed);
            // endY is 107 or 108, so the attachment y must be 108 or 109.
            int endY = 108 + (-1 + oracle.nextInt(2));
            Object attachment = branch.invoke(null, new java.util.Random(seed),
                new java.util.ArrayList<Object>(), 0, 101, 0, 8, 0, 3, false);
            require(y.getInt(attachment) == endY + 1,
                "cherry crown attachment must be above branch tip");
        }

        // Water is placed with the same block constant on all four horizontal sides, so it has no
        // opening.
        FuturaVegetationFixture120.Grid w = FuturaVegetationFixture120.world();
        net.minecraft.block.Block water = net.minecraft.init.Blocks.field_150355_j;
        w.cells.put("0,101,0", water);
        for (String key : new String[]{"-1,101,0", "1,101,0", "0,101,-1", "0,101,1"}) {
            w.cells.put(key, net.minecraft.init.Blocks.field_150348_b);
        }
        FuturaWater117.schedule(w, 0, 101, 0);
        require(w.scheduledTicks == 0, "sealed aquifer must not schedule interior fluid ticks");

        // Replacing the +x neighbour with another block opens one side. Scheduling must then
        // record one tick but leave the water block in place.
        w.cells.put("1,101,0", net.minecraft.init.Blocks.field_150350_a);
        FuturaWater117.schedule(w, 0, 101, 0);
        require(w.scheduledTicks == 1 && w.func_147439_a(0, 101, 0) == water,
            "opening aquifer must defer conversion");
        // The tick path needs a WorldInfo, so one built from an empty NBTTagCompound is set
        // reflectively, and FuturaWorldType120.registerIdentity() is passed to the object returned
        // by func_72912_H.
        java.lang.reflect.Field worldInfo = net.minecraft.world.World.class
            .getDeclaredField("field_72986_A");
        worldInfo.setAccessible(true);
        worldInfo.set(w, new net.minecraft.world.storage.WorldInfo(
            new net.minecraft.nbt.NBTTagCompound()));
        w.func_72912_H().func_76085_a(
            com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaWorldType120.registerIdentity());
        // The deferred tick must replace the water with field_150358_i, using flags 2, and must
        // schedule that same block.
        FuturaWater117.tick(water, w, 0, 101, 0);
        require(w.func_147439_a(0, 101, 0) == net.minecraft.init.Blocks.field_150358_i
                && w.lastFlags == 2
                && w.scheduledBlock == net.minecraft.init.Blocks.field_150358_i,
            "deferred aquifer must resume vanilla flow without synchronous notifications");

        System.out.println("Futura repairs OK: 128 azalea bends, 128 cherry attachments, sealed/open aquifer scheduled flow");
    }

    private static void require(boolean value, String message) {
        if (!value) throw new AssertionError(message);
    }
}
