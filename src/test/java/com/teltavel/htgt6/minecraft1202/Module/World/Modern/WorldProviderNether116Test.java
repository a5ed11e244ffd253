package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.asm.HTGT6Transformer;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.WorldSettings;
import net.minecraft.world.WorldType;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** After the start, dimension -1 is the 1.16 Nether: its chunks hold bedrock, netherrack and the 1.16 biome ids. */
class WorldProviderNether116Test {

    /** Runs inside the launched class loader, where the start registered the biomes and patched Chunk. */
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            WorldProvider provider = DimensionManager.createProviderFor(-1);
            World world = new World(null, "nether", provider, new WorldSettings(42L, WorldSettings.GameType.SURVIVAL, true, false, WorldType.field_77137_b), null);
            Chunk chunk = provider.func_76555_c().func_73154_d(0, 0);
            int bedrock = 0, netherrack = 0;
            for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
                if (chunk.func_150810_a(x, 0, z) == Blocks.field_150357_h) bedrock++;
                for (int y = 1; y < 127; y++) if (chunk.func_150810_a(x, y, z) == Blocks.field_150424_aL) netherrack++;
            }
            TreeSet<Integer> ids = new TreeSet<>();
            for (int id : HTGT6Transformer.getExtendedBiomeArray(chunk)) ids.add(id);
            boolean biomes = ids.first() >= NetherWorld116.biomeBase && ids.last() <= NetherWorld116.biomeBase + 4
                    && NetherBiomes116.get(0).field_76756_M == NetherWorld116.biomeBase;
            return provider.getClass().getSimpleName() + " " + (bedrock == 256) + " " + (netherrack > 1000) + " " + biomes
                    + " " + ((WorldProviderNether116) provider).fortressAt(0, 300, 0);
        }
    }

    @Test
    void netherProviderGeneratesA116Chunk() throws Exception {
        assertEquals("WorldProviderNether116 true true true false", Launched.call(Probe.class), Launched.log());
    }

    /**
     * In the client start's Nether the player stays a second, then goes 4000 blocks away: of the chunks around the place
     * it left none stays loaded on the server (nor so in NetherPopulationQueue116), and the chunk it now stands in reaches its client.
     */
    public static class LeftBehind implements Callable<String> {
        @Override
        public String call() {
            net.minecraft.entity.player.EntityPlayerMP player = Launched.player();
            int cx = (int) Math.floor(player.field_70165_t) >> 4, cz = (int) Math.floor(player.field_70161_v) >> 4, loaded = 0;
            for (int i = 0; i < 20; i++) cpw.mods.fml.common.Loader.instance().tick();
            player.func_70634_a(player.field_70165_t + 4000, player.field_70163_u, player.field_70161_v);
            for (int i = 0; i < 5; i++) cpw.mods.fml.common.Loader.instance().tick();
            for (int x = cx - 10; x <= cx + 10; x++) for (int z = cz - 10; z <= cz + 10; z++) if (player.field_70170_p.func_72863_F().func_73149_a(x, z)) loaded++;
            int x = (int) Math.floor(player.field_70165_t), z = (int) Math.floor(player.field_70161_v);
            Launched.untilOnClient(x, z);
            return loaded + " " + net.minecraft.client.Minecraft.func_71410_x().field_71441_e.func_72863_F().func_73149_a(x >> 4, z >> 4);
        }
    }

    @Test
    void theChunksAPlayerLeftAreUnloaded() throws Exception {
        assertEquals("0 true", Launched.inTheNether(null, LeftBehind.class), Launched.log());
    }
}
