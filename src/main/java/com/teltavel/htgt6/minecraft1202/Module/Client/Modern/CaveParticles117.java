/*
 * Spawns four kinds of client particles, whose index constants select an icon, a lifetime, a size,
 * a gravity and a tint. The stitch handler fills the static icon table while the block atlas is
 * built, and each particle draws from layer 1, so its icon must live in that atlas; a kind whose
 * icon is still null keeps the superclass default icon. The spawn method builds the particle and
 * hands it to the client's effect renderer, and ink and blossom are spawners that call it with
 * computed positions and velocities.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.EntityFX;
import net.minecraft.entity.Entity;
import net.minecraft.util.IIcon;
import net.minecraft.world.World;
import net.minecraftforge.client.event.TextureStitchEvent;

/**
 * The 1.17 cave particles: glow squid sparkles (kind 0), squid ink (1), spore blossom spores in
 * the air (2) and falling from the blossom (3). Their icons are stitched into the block atlas.
 */
public final class CaveParticles117 {
    public static final int GLOW = 0, INK = 1, AIR_SPORE = 2, FALLING_SPORE = 3;
    /**
     * The order must match the kind constants, because a kind is used directly as an index into
     * NAMES and ICONS; each name becomes the icon path "htgt6:particle/<name>".
     */
    private static final String[] NAMES = {"glow", "squid_ink", "spore_blossom_air", "falling_spore_blossom"};
    private static final IIcon[] ICONS = new IIcon[NAMES.length];

    @SubscribeEvent
    public void stitch(TextureStitchEvent.Pre event) {
        // The pre-stitch event fires for each atlas, and texture type 0 is the block atlas, so the
        // icons are registered only there.
        if (event.map.func_130086_a() != 0) return;
        for (int i = 0; i < NAMES.length; i++) ICONS[i] = event.map.func_94245_a("htgt6:particle/" + NAMES[i]);
    }

    public static void spawn(World world, int kind, double x, double y, double z, double vx, double vy, double vz) {
        Minecraft.func_71410_x().field_71452_i.func_78873_a(new Particle(world, kind, x, y, z, vx, vy, vz));
    }

    /** A squid's ink burst: 30 particles thrown out around the entity. */
    public static void ink(Entity entity) {
        Random random = entity.field_70170_p.field_73012_v;
        for (int i = 0; i < 30; i++) {
            double vx = random.nextGaussian() * 0.1D, vy = random.nextGaussian() * 0.1D, vz = random.nextGaussian() * 0.1D;
            // Each particle starts at the entity's feet position raised by half its height, with a
            // Gaussian velocity of spread 0.1 on each axis.
            spawn(entity.field_70170_p, INK, entity.field_70165_t, entity.field_70163_u + entity.field_70131_O * 0.5D, entity.field_70161_v, vx, vy, vz);
        }
    }

    /** A spore blossom's display tick: one spore falls from under it, and spores drift in the air around it. */
    public static void blossom(World world, int x, int y, int z, Random random) {
        // The falling spore starts within the middle half of the block in x and z, from x+0.25 up
        // to x+0.75, and just below the block's bottom face.
        spawn(world, FALLING_SPORE, x + 0.25D + random.nextDouble() * 0.5D, y - 0.05D, z + 0.25D + random.nextDouble() * 0.5D, 0.0D, 0.0D, 0.0D);
        for (int i = 0; i < 14; i++) {
            // The value nextInt(21) - 10 runs from -10 to 10, plus a fraction, so air spores fill
            // x and z from 10 blocks before to 11 past the blossom, and y from 10 below to 1
            // above; for example, draws of 0 and 0.3 give x - 9.7.
            spawn(world, AIR_SPORE, x + random.nextInt(21) - 10 + random.nextDouble(), y - random.nextInt(11) + random.nextDouble(),
                z + random.nextInt(21) - 10 + random.nextDouble(), 0.0D, 0.0D, 0.0D);
        }
    }

    private static final class Particle extends EntityFX {
        Particle(World world, int kind, double x, double y, double z, double vx, double vy, double vz) {
            super(world, x, y, z, vx, vy, vz);
            // The EntityFX constructor alters the velocity it is given, so the fields are set
            // again to keep the exact values.
            field_70159_w = vx; field_70181_x = vy; field_70179_y = vz;
            if (ICONS[kind] != null) func_110125_a(ICONS[kind]);
            field_70545_g = kind == FALLING_SPORE ? 0.05F : 0.0F;
            // Glow lasts 20 to 31 ticks, ink 20 to 39 ticks, and both spore kinds 60 to 119 ticks.
            field_70547_e = kind == GLOW ? 20 + field_70146_Z.nextInt(12) : kind == INK ? 20 + field_70146_Z.nextInt(20) : 60 + field_70146_Z.nextInt(60);
            field_70544_f = kind == INK ? 1.5F : 0.5F;
            if (kind == AIR_SPORE || kind == FALLING_SPORE) func_70538_b(0.32F, 0.5F, 0.22F);
            // All kinds but the falling spore pass through blocks, so only the falling spore
            // collides and comes to rest.
            field_70145_X = kind != FALLING_SPORE;
        }

        /**
         * Layer 1 draws from the block atlas, the atlas into which stitch registers the icons.
         */
        @Override
        public int func_70537_b() { return 1; }
    }
}
