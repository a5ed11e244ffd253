/*
 * Creates and registers a set of plain dust items that differ only by name and a fixed RGB tint,
 * and keeps each one in a public static field. InitFluidSubItems creates every one through
 * registerColoredItem, which builds an anonymous Item that returns the given colour and registers
 * it under its name. Selenium dioxide alone is also added to the ore dictionary, and it is guarded
 * so that it is created only once. The fields stay null until InitFluidSubItems runs.
 */
package com.teltavel.htgt6.common.item.htgt6.fluids;

import cpw.mods.fml.common.registry.GameRegistry;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

public class dustsDatabase {

    public static Item dustHeavyBauxideSludge;
    public static Item dustBauxideSludge;
    public static Item dustTitaniumMettalicSludge;
    public static Item dustSeleniumDioxide;
    public static Item dustDomonce;
    public static Item dustHelema;
    public static Item dustMunce;
    public static Item dustPlemtis;
    public static Item dustRukan;
    public static Item VelaADust;
    public static Item dustCallisto;
    public static Item dustCeres;
    public static Item dustEnc;
    public static Item dustEurope;
    public static Item DustGanym;
    public static Item DustIO;
    public static Item dustMercury;
    public static Item dustVenus;
    public static Item PlutoDust;

    /**
     * Apart from selenium dioxide, each call here creates and registers a fresh item without
     * checking whether its field is already set.
     */
    public static void InitFluidSubItems() {
        dustHeavyBauxideSludge = registerColoredItem("dustHeavyBauxideSludge", 0x8B4513);
        // The registry name need not match the field name: this one registers as BauxideSludge,
        // without the dust prefix.
        dustBauxideSludge = registerColoredItem("BauxideSludge", 0xCD853F);
        dustTitaniumMettalicSludge = registerColoredItem("TitaniumMettalicSludge", 0xC0C0C0);
        // Goes through the guarded method, so if registerSeleniumDioxide was already called
        // directly, nothing is registered again here.
        registerSeleniumDioxide();
        dustDomonce = registerColoredItem("dustDomonce", 0x5C4033);
        dustHelema = registerColoredItem("dustHelema", 0xBDB76B);
        dustMunce = registerColoredItem("dustMunce", 0x4B0082);
        dustPlemtis = registerColoredItem("dustPlemtis", 0x2E8B57);
        dustRukan = registerColoredItem("dustRukan", 0x800000);
        VelaADust = registerColoredItem("VelaADust", 0xDAA520);
        dustCallisto = registerColoredItem("dustCallisto", 0x696969);
        dustCeres = registerColoredItem("dustCeres", 0xA9A9A9);
        dustEnc = registerColoredItem("dustEnc", 0xF0F8FF);
        dustEurope = registerColoredItem("dustEurope", 0xFFFAF0);
        DustGanym = registerColoredItem("DustGanym", 0x8FBC8F);
        DustIO = registerColoredItem("DustIO", 0xEEDD82);
        dustMercury = registerColoredItem("dustMercury", 0x808080);
        dustVenus = registerColoredItem("dustVenus", 0xDEB887);
        PlutoDust = registerColoredItem("PlutoDust", 0x1A1A1A);
    }

    public static void registerSeleniumDioxide() {
        // The null check lets this run before InitFluidSubItems; the later call then does nothing.
        if (dustSeleniumDioxide != null) {
            return;
        }
        dustSeleniumDioxide = registerColoredItem("dustSeleniumDioxide", 0xE6E0D5);
        // The ore dictionary name is the same string as the registry name.
        OreDictionary.registerOre("dustSeleniumDioxide", new ItemStack(dustSeleniumDioxide));
    }

    private static Item registerColoredItem(String name, int rgbColor) {
        // The anonymous subclass captures rgbColor and returns it for every stack and pass; for
        // example, 0x8B4513 splits into red 0x8B, green 0x45 and blue 0x13.
        Item coloredItem = new Item() {
            @Override
            @SideOnly(Side.CLIENT)
            public int func_82790_a(ItemStack stack, int pass) {
                return rgbColor;
            }
        };
        coloredItem.func_77655_b(name);
            // Every dust gets this same resource string, so only the name and the colour differ
            // between them.
            coloredItem.func_111206_d("gregtech:materialicons/DULL/dust");
        GameRegistry.registerItem(coloredItem, name);
        return coloredItem;
    }
}
