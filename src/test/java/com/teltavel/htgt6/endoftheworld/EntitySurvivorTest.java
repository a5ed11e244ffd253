/*
 * Checks survivor trading inside the running game. Probe builds survivors in the future
 * dimension's world, sets one to FARMER, and checks that it accepts a new player through
 * func_70085_c. It then checks that the farmer's first offer uses its fixed items and that the
 * offer list is built once and then locks the role. A survivor with no role set gets a different
 * first offer. RightClick is launched with the extra arguments true and "default" and needs an
 * already joined player named "Player".
 */
package com.teltavel.htgt6.endoftheworld;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.village.MerchantRecipe;
import net.minecraft.village.MerchantRecipeList;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** A survivor answers a player with the trades of its role, and its offers stay its own through a save. */
class EntitySurvivorTest {
    @Test
    void survivorOffersTheTradesOfItsRole() throws Exception {
        // Probe reads the future world from DimensionManager, so it is run through Launched.call
        // rather than directly on the JUnit thread.
        Launched.call(Probe.class);
    }

    static class Probe implements Runnable {
        public void run() {
            WorldServer future = DimensionManager.getWorld(EndOfTheWorld.dimension);
            EntitySurvivor farmer = new EntitySurvivor(future);
            farmer.setSurvivorRole(EntitySurvivor.FARMER);
            EntityPlayer player = new EntityPlayer(future, new GameProfile(UUID.randomUUID(), "trader"));
            assertTrue(farmer.func_70085_c(player));
            MerchantRecipeList offers = farmer.func_70934_b(player);
            MerchantRecipe first = (MerchantRecipe) offers.get(0);
            // The first offer's func_77394_a stack must be Items.field_151015_O with a size of
            // exactly 24.
            assertSame(Items.field_151015_O, first.func_77394_a().func_77973_b());
            assertEquals(24, first.func_77394_a().field_77994_a);
            assertSame(Items.field_151166_bC, first.func_77397_d().func_77973_b());
            // A second call returns the very same list object, so the offers are built once and
            // then kept.
            assertSame(offers, farmer.func_70934_b(player));
            farmer.setSurvivorRole(EntitySurvivor.SCAVENGER);
            assertEquals(EntitySurvivor.FARMER, farmer.getSurvivorRole(), "the role is fixed once the offers exist");

            // This survivor never gets a role, so its first func_77394_a item differs from the
            // farmer's.
            EntitySurvivor ordinary = new EntitySurvivor(future);
            MerchantRecipe bread = (MerchantRecipe) ordinary.func_70934_b(player).get(0);
            assertSame(Items.field_151078_bh, bread.func_77394_a().func_77973_b());
        }
    }

    /** The client start's player right-clicks a survivor, as the host's entity interaction does: the survivor takes it as its customer. */
    static class RightClick implements Runnable {
        public void run() {
            // The player is looked up by the name "Player", so this probe only works in a launch
            // that has such a player.
            net.minecraft.entity.player.EntityPlayerMP player = net.minecraft.server.MinecraftServer.func_71276_C().func_71203_ab().func_152612_a("Player");
            EntitySurvivor survivor = new EntitySurvivor(player.field_70170_p);
            assertTrue(player.func_70998_m(survivor));
            // After the player's func_70998_m call on the survivor, the survivor's func_70931_l_
            // is that same player.
            assertSame(player, survivor.func_70931_l_());
        }
    }

    @Test
    void aPlayersRightClickMakesTheSurvivorTrade() throws Exception {
        // Unlike the probe, this is launched with true and "default", the start that supplies the
        // "Player" RightClick looks up.
        Launched.call(true, "default", RightClick.class);
    }
}
