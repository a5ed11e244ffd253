/*
 * Defines client-side ambient particles whose look and motion depend on an integer kind. The
 * stitch handler fills a shared static icon table during the texture stitch. The Particle
 * constructor later reads that table to pick its sprite, so particles made before any stitch carry
 * no icon from it. Callers use ambient or soulFlame, which build a Particle and hand it to the
 * client effect list. Each particle then moves in func_70071_h_ and has its size recomputed per
 * frame in func_70539_a.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.EntityFX;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.IIcon;
import net.minecraft.world.World;
import net.minecraftforge.client.event.TextureStitchEvent;

public final class NetherParticles116 {
    /**
     * Four rows, indexed by a particle's sprite value (0, 2 or 3 in the constructor). A row stays
     * null until stitch has run on a matching map.
     */
    private static final IIcon[][] ICONS = new IIcon[4][];

    @SubscribeEvent
    public void stitch(TextureStitchEvent.Pre event) {
        // Only maps whose func_130086_a() returns 0 register these icons. Any other map returns
        // early and leaves ICONS untouched.
        if (event.map.func_130086_a() != 0) return;
        String[][] names = {
            {"generic_0"},
            {"generic_0"},
            {"generic_0"},
            {"soul_fire_flame"}
        };
        for (int i = 0; i < names.length; i++) {
            // Rows are rebuilt on every matching stitch, so earlier icon references are replaced
            // rather than appended to.
            ICONS[i] = new IIcon[names[i].length];
            for (int j = 0; j < names[i].length; j++) {
                ICONS[i][j] = event.map.func_94245_a("htgt6:nether_particles/" + names[i][j]);
            }
        }
    }

    public static void ambient(World world, double x, double y, double z, int kind) {
        // A new Particle is built on each call and passed to func_78873_a on the client's
        // field_71452_i.
        Minecraft.func_71410_x().field_71452_i.func_78873_a(new Particle(world, x, y, z, kind));
    }

    public static void soulFlame(World world, double x, double y, double z) {
        // Kind 5 selects sprite row 3, the fixed 240 from func_70070_b, and the shrinking size
        // curve in func_70539_a.
        ambient(world, x, y, z, 5);
    }

    private static final class Particle extends EntityFX {
        private final int kind;
        private final int sprite;
        private final float size;

        Particle(World world, double x, double y, double z, int kind) {
            super(world, x, y, z, 0, 0, 0);
            this.kind = kind;
            // Kind 5 maps to row 3, kinds 2 and 3 to row 2, and every other kind to row 0.
            this.sprite = kind == 5 ? 3 : kind == 2 || kind == 3 ? 2 : 0;
            this.field_70145_X = true;
            func_70105_a(0.01F, 0.01F);
            if (kind == 1 || kind == 4) {
                // The velocity set by the super constructor is kept but scaled down to a tenth,
                // with the Y component also flipped in sign.
                field_70159_w *= 0.1D; field_70181_x *= -0.1D; field_70179_y *= 0.1D;
                field_70545_g = kind == 4 ? 0.0125F : 0.1F;
                field_70544_f *= 0.75F;
                // The denominator lies in [0.2, 1.0), so the lifetime runs from just over 20 up to
                // 100 ticks. For example, a roll of 0.5 gives 20 / 0.6, which truncates to 33.
                field_70547_e = Math.max(1,
                    (int)(20.0D / ((field_70146_Z.nextFloat() * 0.8D) + 0.2D)));
                if (kind == 4) {
                    field_70159_w += (field_70146_Z.nextFloat() * -1.9D * field_70146_Z.nextFloat()) * 0.1D;
                    field_70181_x += (field_70146_Z.nextFloat() * -0.5D * field_70146_Z.nextFloat()) * 0.1D * 5.0D;
                    field_70179_y += (field_70146_Z.nextFloat() * -1.9D * field_70146_Z.nextFloat()) * 0.1D;
                    func_70538_b(0.7294118F, 0.69411767F, 0.7607843F);
                } else {
                    float gray = field_70146_Z.nextFloat() * 0.5F;
                    func_70538_b(gray, gray, gray);
                }
            } else if (kind == 2 || kind == 3) {
                func_70107_b(x, y - 0.125D, z);
                double velocityX = kind == 2 ? world.field_73012_v.nextGaussian() * 0.000001D : 0.0D;
                double velocityY = kind == 2 ? world.field_73012_v.nextGaussian() * 0.0001D
                    : world.field_73012_v.nextFloat() * -1.9D * world.field_73012_v.nextFloat() * 0.1D;
                double velocityZ = kind == 2 ? world.field_73012_v.nextGaussian() * 0.000001D : 0.0D;
                // A random offset in [-0.4, 0.4) is added on each axis, only to fix a direction,
                // because the vector is rescaled to speed below.
                field_70159_w = velocityX + ((field_70146_Z.nextDouble() * 2.0D) - 1.0D) * 0.4D;
                field_70181_x = velocityY + ((field_70146_Z.nextDouble() * 2.0D) - 1.0D) * 0.4D;
                field_70179_y = velocityZ + ((field_70146_Z.nextDouble() * 2.0D) - 1.0D) * 0.4D;
                // Speed lies in [0.06, 0.18); two rolls of 0.5 give 2 × 0.15 × 0.4 = 0.12.
                double speed = ((field_70146_Z.nextDouble() + field_70146_Z.nextDouble() + 1.0D) * 0.15D) * 0.4D;
                double length = Math.sqrt(field_70159_w * field_70159_w + field_70181_x * field_70181_x
                    + field_70179_y * field_70179_y);
                // This guard skips the division when the random direction is exactly zero. The
                // upward 0.1 is added after normalizing, so it is not scaled by speed.
                if (length > 0.0D) {
                    field_70159_w = field_70159_w / length * speed;
                    field_70181_x = field_70181_x / length * speed + 0.1D;
                    field_70179_y = field_70179_y / length * speed;
                }
                field_70544_f *= field_70146_Z.nextFloat() * 0.6F + 0.6F;
                // The lifetime ranges from 16 to 80 ticks, because the denominator lies in [0.2,
                // 1.0).
                field_70547_e = (int)(16.0D / ((field_70146_Z.nextDouble() * 0.8D) + 0.2D));
                if (kind == 2) func_70538_b(0.9F, 0.4F, 0.5F);
                else {
                    func_70538_b(0.1F, 0.1F, 0.3F);
                    func_70105_a(0.001F, 0.001F);
                }
            } else {
                field_70159_w *= 0.01D; field_70181_x *= 0.01D; field_70179_y *= 0.01D;
                // For kinds other than 1 to 4, the lifetime ranges from 12 to 44 ticks: 8 / [0.2,
                // 1.0), truncated, plus 4.
                field_70547_e = (int)(8.0D / ((field_70146_Z.nextDouble() * 0.8D) + 0.2D)) + 4;
            }
            // The size is captured after every branch has scaled field_70544_f, so func_70539_a
            // rescales from this base instead of compounding each frame.
            this.size = field_70544_f;
            if (ICONS[sprite] != null) {
                // Only kinds 2 and 3 pick a random icon in the row; all others take index 0. Each
                // row currently holds one name, so the index is 0 either way.
                func_110125_a(ICONS[sprite][kind == 2 || kind == 3
                    ? field_70146_Z.nextInt(ICONS[sprite].length) : 0]);
            }
        }

        @Override public int func_70537_b() { return 1; }

        @Override public int func_70070_b(float partialTicks) {
            return kind == 5 ? 240 : super.func_70070_b(partialTicks);
        }

        @Override public void func_70071_h_() {
            field_70169_q = field_70165_t;
            field_70167_r = field_70163_u;
            field_70166_s = field_70161_v;
            // The counter is compared before it is incremented, so removal happens on the tick
            // where it already equals field_70547_e.
            if (field_70546_d++ >= field_70547_e) {
                func_70106_y();
                return;
            }
            // Kinds 1 and 4 set field_70545_g to 0.0125 or 0.1. Other kinds keep whatever value
            // the super constructor gave it.
            field_70181_x -= 0.04D * field_70545_g;
            func_70091_d(field_70159_w, field_70181_x, field_70179_y);
            // Kinds 2 and 3 keep their speed undamped. The other kinds lose 4% per tick, so after
            // 10 ticks about 0.665 of the speed remains.
            double drag = kind == 2 || kind == 3 ? 1.0D : 0.96D;
            field_70159_w *= drag; field_70181_x *= drag; field_70179_y *= drag;
        }

        @Override public void func_70539_a(Tessellator tessellator, float partialTicks,
                float rotX, float rotZ, float rotYZ, float rotXY, float rotXZ) {
            // Age runs from 0 toward 1 over the lifetime, and partialTicks makes it smooth between
            // ticks.
            float age = (field_70546_d + partialTicks) / field_70547_e;
            // Kind 5 shrinks to half size by the end: age 0.5 gives 0.875 and age 1 gives 0.5.
            // Kinds 1 and 4 grow to full size by age 1/32, which is 2 ticks for a 64-tick
            // lifetime. All other kinds keep their base size.
            field_70544_f = size * (kind == 5 ? 1.0F - age * age * 0.5F
                : kind == 1 || kind == 4 ? Math.min(age * 32.0F, 1.0F) : 1.0F);
            super.func_70539_a(tessellator, partialTicks, rotX, rotZ, rotYZ, rotXY, rotXZ);
        }
    }
}
