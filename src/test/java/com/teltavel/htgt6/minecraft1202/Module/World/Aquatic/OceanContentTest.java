/*
 * Checks ocean content through a cod and a stew. Release spawns a hurt cod near a spot with stone
 * below and two air blocks above. A new player, looking down, catches it with a water bucket, uses
 * the filled bucket and is then removed. The test reports the bucket item, whether the caught cod
 * is gone, any new cod at that spot with its state, the water placed and the empty bucket left.
 * Eat, run in the client start, eats a night vision stew and chorus fruit, checking the state
 * around the end of each use time, then restores the slot and position.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Aquatic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityAquaticFish120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.util.DamageSource;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** A player catches a hurt cod in a water bucket and, looking down at stone, lets it out again; the client start's player eats. */
class OceanContentTest {
    public static class Release implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            // -1530 >> 4 is chunk -96, so the loop over chunks -98 to -94 loads two chunks (32
            // blocks) on each side.
            int x = -1530, z = -1530;
            // The world updates the cod only while the chunks 32 blocks around it are loaded.
            for (int cx = -98; cx <= -94; cx++) for (int cz = -98; cz <= -94; cz++) world.func_72964_e(cx, cz);
            world.func_147449_b(x, 64, z, Blocks.field_150348_b);
            world.func_147468_f(x, 65, z);
            world.func_147468_f(x, 66, z);
            EntityAquaticFish120.Cod caught = new EntityAquaticFish120.Cod(world);
            caught.func_70107_b(x + 1.5, 65, z + 0.5);
            world.func_72838_d(caught);
            // One point of damage makes the released cod's state visible: the expected health
            // afterwards is 2.0.
            caught.func_70097_a(DamageSource.field_76377_j, 1.0F);
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "angler"), new ItemInWorldManager());
            player.func_70012_b(x + 0.5, 65, z + 0.5, 0.0F, 90.0F);
            world.func_72838_d(player);
            player.field_71071_by.field_70462_a[0] = new ItemStack(Items.field_151131_as);
            player.func_70998_m(caught);
            // The bucket's unlocalized name and damage are captured before use; the expected value
            // is "item.fish_bucket:0".
            String held = player.func_71045_bC().func_77977_a() + ":" + player.func_71045_bC().func_77960_j();
            player.field_71134_c.func_73085_a(player, world, player.func_71045_bC());
            // Five world updates let the released cod settle before it is read.
            for (int i = 0; i < 5; i++) world.func_72939_s();
            world.func_72900_e(player);
            StringBuilder out = new StringBuilder(held).append(" ").append(caught.field_70128_L);
            // Only a cod other than the caught one, standing in the same block column x and z, is
            // reported, so this finds the one let out of the bucket.
            for (Object o : world.field_72996_f)
                if (o instanceof EntityAquaticFish120.Cod cod && cod != caught && (int) Math.floor(cod.field_70165_t) == x && (int) Math.floor(cod.field_70161_v) == z)
                    out.append(" cod in water=").append(cod.func_70090_H()).append(" y=").append((int) Math.floor(cod.field_70163_u)).append(" health=").append(cod.func_110143_aJ());
            return out + " " + (world.func_147439_a(x, 65, z) == Blocks.field_150355_j) + " " + (player.func_71045_bC().func_77973_b() == Items.field_151133_ar);
        }
    }

    @Test
    void aCaughtCodIsLetOutOfItsBucketIntoTheWaterItPlaces() throws Exception {
        // The expected string shows the fish bucket with damage 0, and the caught cod dead. A new
        // cod stands in water at y 65 with 2.0 health, water is at y 65, and the player holds the
        // empty bucket.
        assertEquals("item.fish_bucket:0 true cod in water=true y=65 health=2.0 true true", Launched.call(Release.class), Launched.log());
    }

    /** The client player's right clicks in the air with a stew whose effect is night vision, then with chorus fruit: what it holds and has as the ticks of each use pass. */
    public static class Eat implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            net.minecraft.entity.player.InventoryPlayer inventory = player.field_71071_by;
            ItemStack stew = new ItemStack(OceanContent.suspiciousStew);
            stew.func_77982_d(new net.minecraft.nbt.NBTTagCompound());
            // The stew's tags carry the night vision id and a duration of 100, which is the effect
            // the eat checks look for.
            stew.func_77978_p().func_74768_a("EffectId", Potion.field_76439_r.field_76415_H);
            stew.func_77978_p().func_74768_a("EffectDuration", 100);
            inventory.field_70462_a[inventory.field_70461_c] = stew;
            rightClickInTheAir(player);
            // After 31 ticks the player is still using the same stew and has no effect. One more
            // tick (32 in all) finishes the use, leaving a bowl and night vision.
            ticks(31);
            String out = player.func_71039_bw() + " " + (player.func_71045_bC() == stew) + " " + player.func_70644_a(Potion.field_76439_r);
            ticks(1);
            out += " | " + player.func_71039_bw() + " " + (player.func_71045_bC().func_77973_b() == Items.field_151054_z) + " " + player.func_70644_a(Potion.field_76439_r);
            // Night vision is cleared so it does not outlast this callable in the shared start.
            player.func_82170_o(Potion.field_76439_r.field_76415_H);
            double x = player.field_70165_t, y = player.field_70163_u, z = player.field_70161_v;
            inventory.field_70462_a[inventory.field_70461_c] = new ItemStack(CombatContent.chorusFruit, 2);
            player.func_70681_au().setSeed(0L); // the fruit's tries for a free spot land the same way each run
            rightClickInTheAir(player);
            ticks(32);
            // Two fruits become 1 after one use, and a squared distance above 0 from the saved
            // spot means the player moved.
            out += " | " + player.func_71045_bC().field_77994_a + " " + (player.func_70092_e(x, y, z) > 0.0D);
            inventory.field_70462_a[inventory.field_70461_c] = null;
            // The slot is emptied and the player moved back to the saved spot, so later callables
            // start from where this one began.
            player.func_70634_a(x, y, z);
            return out;
        }

        /** The client's right click in the air with the held stack, as the game's message. */
        private static void rightClickInTheAir(EntityPlayerMP player) {
            Launched.rightClickAir(player.func_71045_bC());
        }

        private static void ticks(int n) {
            for (int i = 0; i < n; i++) cpw.mods.fml.common.Loader.instance().tick();
        }
    }

    @Test
    void aRightClickEatsTheStewAfterItsUseTimeAndChorusFruitMovesThePlayer() throws Exception {
        assertEquals("true true false | false true true | 1 true", Launched.call(true, "default", Eat.class), Launched.log());
    }
}
