package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.Launched;
import gregapi.block.prefixblock.PrefixBlockTileEntity;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** A Futura world started, stopped and started again on the same game folder loads with the deepslate ores its first start placed. */
class GT6DeepslateOreIntegrationTest {
    /** The deepslate ores near spawn with their materials; then the server stops, as at the end of the console input. */
    public static class Ores implements Callable<Set<String>> {
        @Override
        public Set<String> call() {
            WorldServer world = DimensionManager.getWorld(0);
            int x0 = world.func_72861_E().field_71574_a - 64, z0 = world.func_72861_E().field_71573_c - 64;
            Set<String> ores = new TreeSet<>();
            for (int x = x0; x < x0 + 128; x++) for (int z = z0; z < z0 + 128; z++) for (int y = 1; y < 128; y++)
                if (world.func_147439_a(x, y, z) == GT6DeepslateOreIntegration.normal)
                    ores.add(x + " " + y + " " + z + " " + ((PrefixBlockTileEntity) world.func_147438_o(x, y, z)).mMetaData);
            new Launched.Stop().run();
            return ores;
        }
    }

    @Test
    void aFuturaWorldStartsAgainWithItsDeepslateOres() throws Exception {
        Path home = Files.createTempDirectory("futura-again");
        Set<?> first = (Set<?>) Launched.alone(false, "futura", home, Ores.class);
        Set<?> second = (Set<?>) Launched.alone(false, "futura", home, Ores.class);
        assertTrue(!first.isEmpty() && second.containsAll(first), first.size() + " " + second.size() + "\n" + Launched.log());
    }
}
