/*
 * Finds the registered NetherAmbience116 instance among the handlers on Forge's event bus, sets
 * its private ourMusic field to a new sound accessor, then runs the game's resource reload and
 * reads the field back. The expected "null true" means the reload cleared the field, while the
 * sound handler can still resolve random.click afterwards.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import cpw.mods.fml.relauncher.ReflectionHelper;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.SoundCategory;
import net.minecraft.client.audio.SoundEventAccessorComposite;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;

/** The game's resource load reloads the sounds: Forge's sound load event reaches the Nether ambience, which drops its music swap. */
class NetherAmbience116Test {
    public static class Reload implements Callable<String> {
        @Override
        public String call() {
            // orElseThrow fails the run right here if no handler of that class is on the bus.
            NetherAmbience116 ambience = (NetherAmbience116) Launched.handlers(MinecraftForge.EVENT_BUS).stream().filter(h -> h instanceof NetherAmbience116).findFirst().orElseThrow();
            // Any non-null value will do here: reading null back after the reload shows that the
            // reload changed the field.
            SoundEventAccessorComposite swapped = new SoundEventAccessorComposite(new ResourceLocation("minecraft", "music.game.nether"), 1.0D, 1.0D, SoundCategory.MUSIC);
            // The field is set by its private name, so renaming ourMusic breaks this line and the
            // read below.
            ReflectionHelper.setPrivateValue(NetherAmbience116.class, ambience, swapped, "ourMusic");
            Minecraft mc = Minecraft.func_71410_x();
            mc.reloadResources();
            // The second part is true when the sound handler resolves random.click after the
            // reload.
            return ReflectionHelper.getPrivateValue(NetherAmbience116.class, ambience, "ourMusic") + " " + (mc.func_147118_V().func_147680_a(new ResourceLocation("minecraft", "random.click")) != null);
        }
    }

    @Test
    void aResourceLoadReachesTheNetherAmbience() throws Exception {
        // Runs in the client start ("default"), where a Minecraft instance exists to reload.
        assertEquals("null true", Launched.call(true, "default", Reload.class), Launched.log());
    }
}
