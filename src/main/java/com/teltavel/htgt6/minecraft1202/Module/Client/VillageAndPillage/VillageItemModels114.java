package com.teltavel.htgt6.minecraft1202.Module.Client.VillageAndPillage;

import com.teltavel.htgt6.client.model.json.JsonBlockModelLoader;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillagePillageContent;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

/**
 * JSON item models of the village items held in hand (crossbow, lantern, bell, campfire). The
 * modern set takes its textures from the 1.20 folder, the aquatic set from the village folder;
 * whichever is installed last is used.
 */
@SideOnly(Side.CLIENT)
public final class VillageItemModels114 {
    private VillageItemModels114() {}

    public static void modern() { register("1_20_backport/"); }

    public static void aquatic() { register("village_pillage/"); }

    private static void register(String folder) {
        JsonBlockModelLoader loader = JsonBlockModelLoader.install();
        JsonBlockModelLoader.TextureResolver textures = texture -> new ResourceLocation("htgt6",
            folder + texture.substring(texture.lastIndexOf('/') + 1));
        Item[] items = {VillagePillageContent.crossbow, Item.func_150898_a(VillagePillageContent.lantern),
            Item.func_150898_a(VillagePillageContent.bell), Item.func_150898_a(VillagePillageContent.campfire)};
        String[] names = {"crossbow", "lantern", "bell", "campfire"};
        for (int i = 0; i < items.length; i++)
            if (items[i] != null) loader.registerItem(items[i], new ResourceLocation("htgt6", "item/" + folder + names[i]), textures);
    }
}
