package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Frostburn.FrostburnContent;
import gregapi.block.prefixblock.PrefixBlockTileEntity;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/**
 * In the client start's Nether, the basalt deltas that later populated chunks spread into chunks the client already has
 * turn some of GT6's netherrack ores there into magma, changing 64 or more blocks of such a chunk at once: the client
 * then keeps no ore tile entity where the server's block is magma.
 */
class NetherFeatures116Test {
    public static class Deltas implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World server = player.field_70170_p;
            // A basalt delta of the default world's Nether, away from the places other tests visit.
            int x0 = -2120, z0 = 600;
            player.func_70634_a(x0 + 0.5, 130, z0 + 0.5);
            Launched.untilOnClient(x0, z0);
            WorldClient client = Minecraft.func_71410_x().field_71441_e;
            // Each tick, where the client holds an ore's tile entity near the player, while the chunks around populate.
            Set<List<Integer>> ores = new HashSet<>();
            for (int i = 0; i < 400; i++) {
                cpw.mods.fml.common.Loader.instance().tick();
                for (int cx = (x0 >> 4) - 6; cx <= (x0 >> 4) + 6; cx++) for (int cz = (z0 >> 4) - 6; cz <= (z0 >> 4) + 6; cz++)
                    if (client.func_72863_F().func_73149_a(cx, cz))
                        for (Object t : client.func_72964_e(cx, cz).field_150816_i.values())
                            if (t instanceof PrefixBlockTileEntity ore) ores.add(List.of(ore.field_145851_c, ore.field_145848_d, ore.field_145849_e));
            }
            int turned = 0, kept = 0;
            for (List<Integer> p : ores) {
                if (server.func_147439_a(p.get(0), p.get(1), p.get(2)) != FrostburnContent.magmaBlock) continue;
                turned++;
                if (client.func_72964_e(p.get(0) >> 4, p.get(2) >> 4).func_150806_e(p.get(0) & 15, p.get(1), p.get(2) & 15) != null) kept++;
            }
            return (turned > 0) + " " + kept;
        }
    }

    @Test
    void theClientDropsTheTileOfAnOreTurnedToMagma() throws Exception {
        assertEquals("true 0", Launched.inTheNether(null, Deltas.class), Launched.log());
    }
}
