package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import java.util.Arrays;
import java.util.concurrent.Callable;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityAquaticFish120;
import cpw.mods.fml.common.Loader;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.WorldServer;
import net.minecraft.world.WorldSettings;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** A world of the Futura type gets ChunkProviderFutura120 and generates 384-row chunks, the same for the same seed. */
class FuturaWorldType120Test {

    /** Runs inside the launched class loader, where the start registered the type and its biomes. */
    public static class Probe implements Callable<String> {
        private static Block[] column(long seed, int[] surfaceOut) {
            World world = new World(null, "futura", new WorldProvider(),
                    new WorldSettings(seed, WorldSettings.GameType.SURVIVAL, false, false, FuturaWorldType120.registerIdentity()), null);
            IChunkProvider generator = world.field_73011_w.func_76555_c();
            Chunk chunk = generator.func_73154_d(0, 0);
            Block[] blocks = new Block[16 * 16 * 384];
            for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = 0; y < 384; y++)
                blocks[(x * 16 + z) * 384 + y] = chunk.func_150810_a(x, y, z);
            surfaceOut[0] = generator instanceof ChunkProviderFutura120 ? FuturaHeight120.generatorHeight(world) : -1;
            return blocks;
        }

        @Override
        public String call() {
            int[] height = new int[1];
            Block[] first = column(7L, height);
            Block[] again = column(7L, new int[1]);
            int columnsOk = 0;
            for (int c = 0; c < 256; c++) {
                int top = -1;
                for (int y = 383; y >= 0 && top < 0; y--) if (first[c * 384 + y] != Blocks.field_150350_a) top = y;
                boolean stoneBelow = false;
                for (int y = 0; y < top; y++) stoneBelow |= first[c * 384 + y] == Blocks.field_150348_b;
                if (top > 0 && top < 383 && stoneBelow) columnsOk++;
            }
            return height[0] + " " + columnsOk + " " + Arrays.equals(first, again);
        }
    }

    @Test
    void futuraWorldGeneratesA384RowChunk() throws Exception {
        assertEquals("384 256 true", Launched.call(Probe.class), Launched.log());
    }

    /** An operator asks /locatebiome for the Desert and goes there: the ground is sand. */
    public static class DesertTop implements Callable<String> {
        @Override
        public String call() {
            net.minecraft.world.WorldServer world = net.minecraftforge.common.DimensionManager.getWorld(0);
            java.util.List<String> replies = new java.util.ArrayList<>();
            net.minecraft.command.ICommandSender sender = new net.minecraft.command.ICommandSender() {
                @Override public boolean func_70003_b(int level, String command) { return true; }
                @Override public void func_145747_a(net.minecraft.util.IChatComponent message) { replies.add(message.func_150260_c()); }
                @Override public World func_130014_f_() { return world; }
                @Override public net.minecraft.util.ChunkCoordinates func_82114_b() { return new net.minecraft.util.ChunkCoordinates(0, 64, 0); }
            };
            net.minecraft.server.MinecraftServer.func_71276_C().func_71187_D().func_71556_a(sender, "locatebiome Desert");
            for (int tick = 0; tick < 5000 && replies.size() < 2; tick++)
                cpw.mods.fml.common.FMLCommonHandler.instance().bus().post(new cpw.mods.fml.common.gameevent.TickEvent.ServerTickEvent(cpw.mods.fml.common.gameevent.TickEvent.Phase.END));
            java.util.regex.Matcher at = java.util.regex.Pattern.compile("at \\[(-?\\d+), ~, (-?\\d+)]").matcher(replies.get(replies.size() - 1));
            if (!at.find()) return replies.toString();
            int x = Integer.parseInt(at.group(1)), z = Integer.parseInt(at.group(2)), y = world.func_72800_K() - 1;
            while (y > 0 && !world.func_147439_a(x, y, z).func_149688_o().func_76220_a()) y--;
            Block top = world.func_147439_a(x, y, z);
            return world.func_72807_a(x, z).field_76791_y + " " + (top == Blocks.field_150354_m ? "sand" : Block.field_149771_c.func_148750_c(top) + "/" + top);
        }
    }

    /**
     * In a Futura client start the player swims out to the nearest deep frozen ocean (cod and pufferfish are its fish): within
     * ten seconds of play cod have spawned in it, and of the land's animals (come with its chunks or since) some stand on
     * grass and none below the sea's level (127 in Futura), down in the caves.
     */
    public static class Natural implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            int[] ocean = Launched.nearest(world, "Deep Frozen Ocean");
            EntityPlayerMP player = (EntityPlayerMP) world.field_73010_i.get(0);
            // The server loads the player's new surroundings, as it does for a player who arrives there.
            for (int cx = -8; cx <= 8; cx++) for (int cz = -8; cz <= 8; cz++) world.func_72863_F().func_73158_c((ocean[0] >> 4) + cx, (ocean[1] >> 4) + cz);
            player.func_70634_a(ocean[0] + 0.5D, world.func_72825_h(ocean[0], ocean[1]), ocean[1] + 0.5D);
            for (int i = 0; i < 200; i++) Loader.instance().tick();
            int onGrass = 0, underground = 0;
            for (Object o : world.field_72996_f) if (o instanceof EntityAnimal animal) {
                int x = MathHelper.func_76128_c(animal.field_70165_t), y = MathHelper.func_76128_c(animal.field_70121_D.field_72338_b), z = MathHelper.func_76128_c(animal.field_70161_v);
                if (world.func_147439_a(x, y - 1, z) == Blocks.field_150349_c) onGrass++;
                if (y < 127) underground++;
            }
            int cod = 0;
            for (Object o : world.field_72996_f) {
                Entity e = (Entity) o;
                int x = MathHelper.func_76128_c(e.field_70165_t), y = MathHelper.func_76128_c(e.field_70121_D.field_72338_b), z = MathHelper.func_76128_c(e.field_70161_v);
                if (e instanceof EntityAquaticFish120.Cod && world.func_147439_a(x, y, z).func_149688_o() == Material.field_151586_h
                        && world.func_72807_a(x, z).field_76791_y.endsWith("Ocean")) cod++;
            }
            return "animals on grass " + (onGrass > 0) + ", underground " + underground + ", cod " + (cod > 0);
        }
    }

    @Test
    void theDesertIsSand() throws Exception {
        assertEquals("Desert sand", Launched.call(false, "futura", DesertTop.class), Launched.log());
    }

    @Test
    void naturalSpawnsPutCodInTheOceanAndAnimalsOnTheGrass() throws Exception {
        assertEquals("animals on grass true, underground 0, cod true", Launched.call(true, "futura", Natural.class), Launched.log());
    }
}
