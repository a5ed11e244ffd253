package com.teltavel.htgt6.client.sounds;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.MusicSelection118;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaCaveCreatureSpawns120;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.biome.BiomeGenBase;

/** Replaces overworld game music with the biome's htgt6 music event once its cached sounds are ready. */
public final class Music118 {
    /**
     * Only "minecraft:music.game" is ever replaced; every other location comes back unchanged.
     * Each early return below falls back to the generic track.
     */
    public static ResourceLocation location(ResourceLocation generic, ISound current) {
        String key = generic.toString();
        if (!"minecraft:music.game".equals(key)) return generic;
        // Keep the currently playing track when the selection allows it.
        if (current != null && MusicSelection118.keepCurrent(key, current.func_147650_b().toString())) {
            return current.func_147650_b();
        }
        if (!OfficialSoundsClient.isActivated()) return generic;
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71441_e == null || mc.field_71439_g == null) return generic;
        // Biome music applies only when the provider's field_76574_g is 0.
        if (mc.field_71441_e.field_73011_w.field_76574_g != 0) return generic;
        BiomeGenBase biome = FuturaCaveCreatureSpawns120.biomeAt(mc.field_71441_e,
                MathHelper.func_76128_c(mc.field_71439_g.field_70165_t),
                MathHelper.func_76128_c(mc.field_71439_g.field_70163_u),
                MathHelper.func_76128_c(mc.field_71439_g.field_70161_v));
        // A null biome is passed on as id -1.
        String event = MusicSelection118.event(biome == null ? -1 : biome.field_76756_M);
        // One uncached resource is enough to keep the generic track, so an event never plays
        // partly from the cache.
        for (String resource : MusicSelection118.resources(event)) {
            // Fall back to the original music unless every resource of the event is cached.
            if (!OfficialSoundsClient.isResourceReady(resource)) return generic;
        }
        return new ResourceLocation("htgt6", event);
    }

    private Music118() {}
}
