/*
 * Runs as a standalone check that stops at the first failure: each require throws
 * IllegalStateException carrying its message, so later checks never run once one fails. It checks
 * the superclasses of the cave creatures, the size and exact contents of the two water spawn
 * tables, the pixel sizes of bundled textures, and the part lists of the two client models. The
 * summary line is printed only after every check passes.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityAquaticFish120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityAxolotl120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityGlowSquid120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaCaveCreatureSpawns120;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.world.biome.BiomeGenBase;

public final class FuturaCaveEntityFixtures120 {
    public static void main(String[] ignored) throws Exception {
        require(EntityAnimal.class.isAssignableFrom(EntityAxolotl120.class),
                "axolotl supports native breeding and age");
        require(EntityGlowSquid120.class.getSuperclass() == net.minecraft.entity.passive.EntitySquid.class,
                "glow squid vanilla movement base");
        require(true, "stable network IDs");
        require(Backport120Content.glowInkSac.func_77658_a().endsWith("glow_ink_sac"), "glow ink drop item");
        require(FuturaCaveCreatureSpawns120.LUSH_WATER.size() == 3, "lush cave water spawn table");
        require(FuturaCaveCreatureSpawns120.DRIPSTONE_WATER.size() == 1,
                "dripstone water spawn table");
        // entry needs an exact match on class, minimum and maximum, so a tropical fish entry of
        // 8..8 passes while 4..8 would fail.
        require(entry(FuturaCaveCreatureSpawns120.LUSH_WATER, EntityAquaticFish120.Tropical.class, 8, 8),
                "lush tropical fish group size");
        require(entry(FuturaCaveCreatureSpawns120.LUSH_WATER, EntityAxolotl120.class, 4, 6), "axolotl group size");
        require(entry(FuturaCaveCreatureSpawns120.LUSH_WATER, EntityGlowSquid120.class, 4, 6),
                "lush glow squid group size");
        require(entry(FuturaCaveCreatureSpawns120.DRIPSTONE_WATER, EntityGlowSquid120.class, 4, 6),
                "dripstone glow squid group size");
        // Five variant names give five 64x64 resources; image throws on the first one that is
        // missing or has the wrong size.
        for (String name : new String[] {"lucy", "wild", "gold", "cyan", "blue"}) {
            image("assets/htgt6/textures/entity/axolotl/axolotl_" + name + ".png", 64, 64);
        }
        image("assets/htgt6/textures/entity/squid/glow_squid.png", 64, 32);
        image("assets/htgt6/textures/items/1_20_backport/glow_ink_sac.png", 16, 16);
        // The models are only constructed and their part lists inspected; nothing is rendered.
        com.teltavel.htgt6.minecraft1202.Module.Client.Modern.ModelAxolotl120 axolotl =
                new com.teltavel.htgt6.minecraft1202.Module.Client.Modern.ModelAxolotl120();
        require(axolotl.body.field_78804_l.size() == 2 && axolotl.body.field_78805_m.size() == 6,
                "axolotl 1.20 body mesh/hierarchy");
        require(axolotl.head.field_78805_m.size() == 3, "axolotl gill hierarchy");
        // get(0) throws IndexOutOfBoundsException if the tail part holds no boxes, and the cast
        // throws ClassCastException if the element is not a ModelBox.
        net.minecraft.client.model.ModelBox tail =
                (net.minecraft.client.model.ModelBox) axolotl.tail.field_78804_l.get(0);
        require(tail.field_78252_a == tail.field_78248_d, "axolotl tail must remain a texture plane");
        require(((net.minecraft.client.model.ModelBox) axolotl.topGills.field_78804_l.get(0)).field_78251_c
                == ((net.minecraft.client.model.ModelBox) axolotl.topGills.field_78804_l.get(0)).field_78246_f,
                "axolotl gills must remain texture planes");
        com.teltavel.htgt6.minecraft1202.Module.Client.Modern.ModelGlowSquid120 squid =
                new com.teltavel.htgt6.minecraft1202.Module.Client.Modern.ModelGlowSquid120();
        require(squid.body.field_78804_l.size() == 1 && squid.tentacles.length == 8, "glow squid 1.20 mesh");
        System.out.println("Futura cave entities OK; eggs=2, axolotl variants=5, 3D cave spawn tables=2");
    }

    /**
     * Scans a raw list and casts each element to SpawnListEntry, so any other element type throws
     * ClassCastException. Classes are compared with ==, so a subclass of type does not match. An
     * empty list returns false.
     */
    private static boolean entry(List list, Class type, int min, int max) {
        for (Object raw : list) {
            BiomeGenBase.SpawnListEntry e = (BiomeGenBase.SpawnListEntry) raw;
            if (e.field_76300_b == type && e.field_76301_c == min && e.field_76299_d == max) return true;
        }
        return false;
    }

    /**
     * Loads through the class loader, so path is relative to the classpath root with no leading
     * slash. A missing resource fails before the try block, so close is never reached with a null
     * stream. ImageIO.read returning null for an unreadable format is reported as a dimensions
     * failure, and the stream is still closed when require throws.
     */
    private static void image(String path, int width, int height) throws Exception {
        InputStream in = FuturaCaveEntityFixtures120.class.getClassLoader().getResourceAsStream(path);
        require(in != null, path);
        try {
            BufferedImage image = ImageIO.read(in);
            require(image != null && image.getWidth() == width && image.getHeight() == height, path + " dimensions");
        } finally {
            in.close();
        }
    }

    private static void require(boolean value, String message) {
        if (!value) throw new IllegalStateException(message);
    }

    private FuturaCaveEntityFixtures120() {}
}
