package com.teltavel.htgt6.common;

import static org.junit.jupiter.api.Assertions.*;

import gregapi.oredict.OreDictMaterial;
import gregapi.worldgen.StoneLayerOres;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.WorldProviderHell;
import net.minecraft.world.WorldProviderSurface;
import org.junit.jupiter.api.Test;

class GT6OreWorldPolicyTest {
    private static StoneLayerOres layer(String material) {
        StoneLayerOres layer = new StoneLayerOres();
        layer.mMaterial = OreDictMaterial.get(material) != OreDictMaterial.get("NULL")
                ? OreDictMaterial.get(material) : OreDictMaterial.createMaterial(-2, material, material);
        return layer;
    }

    private static World world(WorldProvider provider, int dim) {
        World world = new World(null, "dim" + dim, provider, null, null);
        provider.field_76574_g = dim;
        return world;
    }

    @Test
    void decidesLayerOresPerDimension() {
        World overworld = world(new WorldProviderSurface(), 0), nether = world(new WorldProviderHell(), -1), end = world(new WorldProviderSurface(), 1);
        StoneLayerOres scheelite = layer("Scheelite"), thorium = layer("Thorium"), cooperite = layer("Cooperite");
        assertFalse(GT6OreWorldPolicy.allowLayer(scheelite, overworld));
        assertFalse(GT6OreWorldPolicy.allowLayer(scheelite, nether));
        assertTrue(GT6OreWorldPolicy.allowLayer(scheelite, end));
        assertFalse(GT6OreWorldPolicy.allowLayer(thorium, overworld));
        assertTrue(GT6OreWorldPolicy.allowLayer(thorium, nether));
        assertFalse(GT6OreWorldPolicy.allowLayer(cooperite, nether));
        assertTrue(GT6OreWorldPolicy.allowLayer(cooperite, end));
        assertFalse(GT6OreWorldPolicy.allowLayer(layer("Uraninite"), end));
    }
}
