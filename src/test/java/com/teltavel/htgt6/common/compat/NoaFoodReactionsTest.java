/*
 * Checks the maid-mod compat handler by posting EntityInteractEvent directly on the Forge bus. It
 * runs inside the launched game through Launched.call, with a server player and fresh maids in the
 * overworld. Each model and food pair adds one character, so the result string records all four
 * cases in a fixed order.
 */
package com.teltavel.htgt6.common.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.Launched;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityInteractEvent;
import org.junit.jupiter.api.Test;

/** A Noa-model maid offered a spider eye turns it away; another model, or bread, is left alone. */
class NoaFoodReactionsTest {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            // A player with a random UUID, made only to hold the food; this code never spawns it
            // into the world.
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "feeder"), new ItemInWorldManager());
            StringBuilder out = new StringBuilder();
            for (String model : new String[] {NoaModelStyle.CLASSIC, "touhou_little_maid:hakurei_reimu"}) {
                EntityMaid maid = new EntityMaid(world);
                maid.setModelId(model);
                // Spider eye comes first, then bread. With the model loop outside, the order is
                // Noa with eye, Noa with bread, other model with eye, other model with bread.
                for (ItemStack food : new ItemStack[] {new ItemStack(Items.field_151070_bp), new ItemStack(Items.field_151025_P)}) {
                    // Puts the food into the player's selected hotbar slot, which makes it the
                    // held stack.
                    player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = food;
                    EntityInteractEvent offer = new EntityInteractEvent(player, maid);
                    MinecraftForge.EVENT_BUS.post(offer);
                    // Appends x when a listener cancelled the interaction and - when not. The
                    // expected "x---" means only the Noa maid offered the spider eye was
                    // cancelled.
                    out.append(offer.isCanceled() ? 'x' : '-');
                }
            }
            return out.toString();
        }
    }

    @Test
    void noaMaidRefusesPoisonousFood() throws Exception {
        assertEquals("x---", Launched.call(Probe.class), Launched.log());
    }
}
