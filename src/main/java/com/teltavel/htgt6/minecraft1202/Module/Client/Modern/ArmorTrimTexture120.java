package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/**
 * Called (through ArmorTrimASM120) on the texture ForgeHooksClient.getArmorTexture resolved. A piece
 * that carries a smithing-table trim (the "Trim" tag VillageWorkstationLogic120 writes, with its
 * pattern and material) is drawn with the trimmed variant of its base texture,
 * htgt6:textures/models/armor/trims/BASE_PATTERN_MATERIAL.png; the base name already tells the
 * leggings layer from the other one. Untrimmed pieces and the overlay pass keep their texture.
 */
public final class ArmorTrimTexture120 {
    private ArmorTrimTexture120() {
    }

    public static String texture(String texture, ItemStack armor, int slot, String type) {
        if (texture == null || type != null || armor == null || !armor.func_77942_o()
                || !armor.func_77978_p().func_74764_b("Trim")) return texture;
        NBTTagCompound trim = armor.func_77978_p().func_74775_l("Trim");
        String pattern = path(trim.func_74779_i("pattern")), material = path(trim.func_74779_i("material"));
        if (pattern.isEmpty() || material.isEmpty()) return texture;
        String base = path(texture);
        base = base.substring(base.lastIndexOf('/') + 1);
        if (base.endsWith(".png")) base = base.substring(0, base.length() - 4);
        return "htgt6:textures/models/armor/trims/" + base + "_" + pattern + "_" + material + ".png";
    }

    private static String path(String id) {
        return id.substring(id.indexOf(':') + 1);
    }
}
