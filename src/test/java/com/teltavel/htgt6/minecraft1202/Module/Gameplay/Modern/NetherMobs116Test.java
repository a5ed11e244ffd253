/*
 * Runs Nether mob checks inside the launched game, each a Callable whose parts are joined by
 * spaces and " | " and compared with one expected string. Probe spawns two players, a piglin, a
 * hoglin and a zombie in a row at z 300.5 through its spawn helper, which Striders and Monsters
 * reuse for their players. Striders lays a lava sheet, posts one server world tick and follows a
 * strider on and off the lava. Monsters ticks the Nether until a monster belonging to the biome's
 * own list appears. Striders and Monsters snapshot the entity list first and afterwards drop every
 * entity not in that snapshot.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityHoglin116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityPiglin116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityStrider116;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import java.util.concurrent.Callable;
import net.minecraft.init.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;
import org.junit.jupiter.api.Test;

/** Breaking gilded blackstone near piglins turns them on the player (a creative player is spared); an adult hoglin's hit hurts and throws its target;
 * the Nether world tick spawns striders on lava near a player, warm there and cold off it. */
class NetherMobs116Test {
    public static class Probe implements Callable<String> {
        /**
         * Sets the entity at the given x, y 64 and z 300.5 before adding it to the world, and
         * returns the same object with its own type, so callers keep EntityPiglin116 or
         * EntityPlayer without a cast; Striders and Monsters move their players afterwards.
         */
        private static <T extends Entity> T spawn(World world, T entity, double x) {
            entity.func_70107_b(x, 64, 300.5);
            world.func_72838_d(entity);
            return entity;
        }

        @Override
        public String call() {
            World world = DimensionManager.getWorld(-1);
            EntityPlayer creative = spawn(world, new EntityPlayer(world, null), 300.5);
            creative.field_71075_bZ.field_75098_d = true;
            EntityPlayer player = spawn(world, new EntityPlayer(world, null), 301.5);
            EntityPiglin116 piglin = spawn(world, new EntityPiglin116(world), 304.5);
            // The creative break is posted first: had it already given the piglin a target, spared
            // would read false, so this order lets one piglin answer for both players. No block is
            // placed at (300, 63, 300); only the event's listeners react, with the piglin 4.5
            // blocks east.
            MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(300, 63, 300, world, EtFVanillaGapContent120.gildedBlackstone, 0, creative));
            String spared = (piglin.func_70638_az() == null) + "";
            MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(300, 63, 300, world, EtFVanillaGapContent120.gildedBlackstone, 0, player));
            String angry = (piglin.func_70638_az() == player) + "";

            EntityHoglin116 hoglin = spawn(world, new EntityHoglin116(world), 320.5);
            EntityZombie zombie = spawn(world, new EntityZombie(world), 321.5);
            float health = zombie.func_110143_aJ();
            // tossed records whether the attack landed, whether the zombie's health fell, and
            // whether its horizontal speed, the hypotenuse of its x and z motion, tops 0.01:
            // motions 0.3 and 0.4 give 0.5.
            boolean hit = hoglin.func_70652_k(zombie);
            String tossed = hit + " " + (zombie.func_110143_aJ() < health) + " " + (Math.hypot(zombie.field_70159_w, zombie.field_70179_y) > 0.01);
            for (Entity e : new Entity[] {creative, player, piglin, hoglin, zombie}) world.func_72900_e(e);
            return spared + " " + angry + " | " + tossed;
        }
    }

    @Test
    void piglinsGuardGoldAndHoglinsTossTheirTargets() throws Exception {
        // The creative break leaves the piglin without a target, the other one makes that player
        // its target, and the hoglin's hit lands, hurts and moves the zombie.
        assertEquals("true true | true true true", Launched.call(Probe.class), Launched.log());
    }

    public static class Striders implements Callable<String> {
        @Override
        public String call() {
            World world = DimensionManager.getWorld(-1);
            // Chunk (-150, 150); the chunk loop and the block loop cover the same 13 by 13 chunks,
            // blocks -2496 to -2289 in x and 2304 to 2511 in z.
            int cx = -150, cz = 150;
            java.util.List<Object> before = new java.util.ArrayList<Object>(world.field_72996_f);
            // Each chunk is loaded before its blocks are set, so the lava sheet at y 120, with two
            // layers of air above it, spans every column of the area.
            for (int x = cx - 6; x <= cx + 6; x++) for (int z = cz - 6; z <= cz + 6; z++) world.func_72964_e(x, z);
            for (int x = (cx - 6) * 16; x < (cx + 7) * 16; x++) for (int z = (cz - 6) * 16; z < (cz + 7) * 16; z++) {
                world.func_147465_d(x, 120, z, Blocks.field_150353_l, 0, 2);
                world.func_147465_d(x, 121, z, Blocks.field_150350_a, 0, 2);
                world.func_147465_d(x, 122, z, Blocks.field_150350_a, 0, 2);
            }
            EntityPlayer player = Probe.spawn(world, new EntityPlayer(world, null), cx * 16 + 8.5);
            // After spawning at z 300.5 the player moves to the middle of chunk (cx, cz), block
            // (-2391.5, 64, 2408.5), so the sheet reaches at least 104 blocks from him in x and z.
            player.func_70107_b(cx * 16 + 8.5, 64, cz * 16 + 8.5);
            // Sets the value to the multiple of 400 strictly past func_82737_E(): 1234 / 400 = 3,
            // plus one, times 400 = 1600; 1200 gives 1600 as well.
            world.func_72912_H().func_82572_b((world.func_82737_E() / 400 + 1) * 400);
            // A single END-phase server tick for the Nether goes onto the FML bus, so only
            // handlers subscribed there run once; the player is taken out again before anything
            // else ticks.
            FMLCommonHandler.instance().bus().post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, world));
            world.func_72900_e(player);
            EntityStrider116 strider = null;
            // Only x is compared, within 82 blocks; if several striders match, the last one in the
            // entity list is kept, and none returns "no strider", which fails the assertion with a
            // readable value.
            for (Object e : world.field_72996_f) if (e instanceof EntityStrider116 s && Math.abs(s.field_70165_t - player.field_70165_t) <= 82) strider = s;
            if (strider == null) return "no strider";
            String spawned = strider.field_70163_u + " " + strider.isCold();
            strider.func_70636_d();
            String warm = "" + strider.isCold();
            // The lava under the strider's floored x and z at y 120 becomes
            // Blocks.field_150424_aL, and a second func_70636_d call lets isCold read the new
            // ground.
            world.func_147465_d((int) Math.floor(strider.field_70165_t), 120, (int) Math.floor(strider.field_70161_v), Blocks.field_150424_aL, 0, 2);
            strider.func_70636_d();
            for (Object e : world.field_72996_f.toArray()) if (!before.contains(e)) world.func_72900_e((Entity) e);
            return spawned + " " + warm + " " + strider.isCold();
        }
    }

    @Test
    void stridersSpawnOnLavaAndChillOffIt() throws Exception {
        // 121.0 is the top of the lava block at y 120; the strider is not cold at spawn, still not
        // cold after one update on lava, and cold after one update off it.
        assertEquals("121.0 false false true", Launched.call(Striders.class), Launched.log());
    }

    /** A player stands in a warped forest of the Nether: within five seconds of the world's ticks an enderman, the monster its list names, has spawned nearby in that forest, in the dark. */
    public static class Monsters implements Callable<String> {
        @Override
        public String call() {
            World world = DimensionManager.getWorld(-1);
            // Chunk (300, -300); 17 by 17 chunks around it are loaded first, and the biome name at
            // the middle of that chunk is the one a kept monster must share.
            int cx = 300, cz = -300;
            java.util.List<Object> before = new java.util.ArrayList<Object>(world.field_72996_f);
            for (int x = cx - 8; x <= cx + 8; x++) for (int z = cz - 8; z <= cz + 8; z++) world.func_72964_e(x, z);
            EntityPlayer player = Probe.spawn(world, new EntityPlayer(world, null), cx * 16 + 8.5);
            player.func_70107_b(cx * 16 + 8.5, 64, cz * 16 + 8.5);
            String biome = world.func_72807_a(cx * 16 + 8, cz * 16 + 8).field_76791_y;
            String spawned = "none";
            // At most 100 calls of func_72835_b; the loop ends after the first tick in which a
            // monster passes the checks, and if several pass in that tick the last one read names
            // the result.
            for (int i = 0; i < 100 && spawned.equals("none"); i++) {
                world.func_72835_b();
                for (Object e : world.field_72996_f.toArray()) if (!before.contains(e) && e instanceof IMob && e instanceof EntityLiving mob) {
                    int x = (int) Math.floor(mob.field_70165_t), y = (int) Math.floor(mob.field_70121_D.field_72338_b), z = (int) Math.floor(mob.field_70161_v);
                    // The spawn range also holds patches of other Nether biomes, whose lists name other monsters, and a group scatters up to
                    // 5 blocks over its patch's edge: a monster elsewhere or not on its spot's own list goes, so they don't fill the cap.
                    net.minecraft.world.biome.BiomeGenBase at = world.func_72807_a(x, z);
                    if (!at.field_76791_y.equals(biome) || at.func_76747_a(net.minecraft.entity.EnumCreatureType.monster).stream()
                            .noneMatch(o -> ((net.minecraft.world.biome.BiomeGenBase.SpawnListEntry) o).field_76300_b == mob.getClass())) { world.func_72900_e(mob); continue; }
                    // A light reading of 7 or less counts as dark: 7 gives " in the dark", 8 gives
                    // " in light".
                    spawned = mob.getClass().getSimpleName() + (world.func_72957_l(x, y, z) <= 7 ? " in the dark" : " in light");
                }
            }
            for (Object e : world.field_72996_f.toArray()) if (!before.contains(e)) world.func_72900_e((Entity) e);
            return biome + ": " + spawned;
        }
    }

    @Test
    void theNetherTickSpawnsItsBiomesMonstersNearAPlayer() throws Exception {
        // The middle of the chunk lies in warped_forest, and the first kept monster is an enderman
        // on a spot whose reading is 7 or less.
        assertEquals("warped_forest: EntityEnderman in the dark", Launched.call(Monsters.class), Launched.log());
    }
}
