package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import java.util.Arrays;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.WorldSettings;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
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

    @Test
    void theDesertIsSand() throws Exception {
        assertEquals("Desert sand", Launched.call(false, "futura", DesertTop.class), Launched.log());
    }
}
