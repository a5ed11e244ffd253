/*
 * Runs as a standalone check of smithing results and villager model geometry. It stops with an
 * IllegalStateException at the first failed requirement and prints a summary when all checks pass.
 * It sets up just enough game state to register items, then calls the workstation's private result
 * method by reflection with template, base item and material inputs. Afterwards it builds a
 * villager model to inspect its boxes, texture size, UVs, head pose and hat visibility.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Client.VillageAndPillage.ModelVillager120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.VillageWorkstationLogic120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.VillageWorkstationType120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.SmithingContent120;

import cpw.mods.fml.common.Loader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.model.ModelBox;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.model.PositionTextureVertex;
import net.minecraft.client.model.TexturedQuad;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.init.Bootstrap;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public final class SmithingRegressionFixture120 {

    public static void main(String[] arguments) throws Exception {
        // Puts a Loader object, allocated through Unsafe without running its constructor, into
        // Loader's static instance field, so game code that reads that field during bootstrap
        // finds an object.
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Field unsafeField = unsafeClass.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Field instance = Loader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, unsafeClass.getMethod("allocateInstance", Class.class)
                .invoke(unsafeField.get(null), Loader.class));
        // Registers the vanilla items and blocks before SmithingContent120.prepare fills the
        // smithing maps the checks iterate over.
        Bootstrap.func_151354_b();
        SmithingContent120.prepare();

        require(SmithingContent120.patterns.size() == 16
                && SmithingContent120.upgrades.size() == 9, "smithing content coverage");
        // The method is private, so it is looked up by its exact signature and opened; every call
        // here passes 0 as the last argument.
        Method result = VillageWorkstationLogic120.class.getDeclaredMethod("result",
                VillageWorkstationType120.class, ItemStack[].class, int.class);
        result.setAccessible(true);

        for (Item template : SmithingContent120.patterns.keySet()) {
            // A base item with damage 73, a custom name and an enchantment gives three pieces of
            // state the trim must carry over.
            ItemStack original = new ItemStack(Items.field_151163_ad, 1, 73);
            original.func_151001_c("Kept name");
            original.func_77966_a(Enchantment.field_77332_c, 4);
            // Slot order is template, base item, material.
            ItemStack[] input = new ItemStack[] {
                new ItemStack(template), original, new ItemStack(Items.field_151043_k)};
            ItemStack trimmed = (ItemStack) result.invoke(null, VillageWorkstationType120.SMITHING, input, 0);
            require(trimmed != null && trimmed.func_77960_j() == 73
                    && trimmed.func_82837_s() && trimmed.func_77948_v(),
                    "trim destroyed NBT/durability");
            // The original must not gain a Trim tag, so result has to build its output on a copy.
            require(!original.func_77978_p().func_74764_b("Trim"), "preview mutated input");
            require(trimmed.func_77978_p().func_74775_l("Trim").func_74779_i("pattern")
                    .equals("minecraft:" + SmithingContent120.patterns.get(template)),
                    "wrong trim pattern");
            // Feeding the already trimmed item back with the same template must return null, so
            // the same trim cannot be applied twice.
            input[1] = trimmed;
            require(result.invoke(null, VillageWorkstationType120.SMITHING, input, 0) == null,
                    "duplicate trim accepted");
        }
        for (Item item : SmithingContent120.upgrades.keySet()) {
            ItemStack original = new ItemStack(item, 1, 113);
            original.func_151001_c("Kept upgrade");
            // Each upgrade uses the single upgradeTemplate plus a netherite ingot; the output must
            // be the mapped item and keep damage 113 and the name.
            ItemStack upgraded = (ItemStack) result.invoke(null, VillageWorkstationType120.SMITHING,
                    new ItemStack[] {new ItemStack(SmithingContent120.upgradeTemplate), original,
                        new ItemStack(EtFVanillaGapContent120.netheriteIngot)}, 0);
            require(upgraded != null && upgraded.func_77973_b() == SmithingContent120.upgrades.get(item)
                    && upgraded.func_77960_j() == 113 && upgraded.func_82837_s(),
                    "upgrade lost item state");
        }
        ModelVillager120 model = new ModelVillager120(0F);
        // Box index 1 of the body renderer is the coat, whose extent between the two compared
        // bounds must be 20.
        ModelBox coat = (ModelBox) model.field_78189_b.field_78804_l.get(1);
        require(coat.field_78249_e - coat.field_78250_b == 20F,
                "legacy villager coat geometry");
        ModelBox rim = (ModelBox) model.hatRim.field_78804_l.get(0);
        require(rim.field_78246_f - rim.field_78251_c == 1F,
                "villager hat rim must have thickness");
        require(model.field_78090_t == 64 && model.field_78089_u == 64,
                "villager model defaults must match modern atlas");
        for (ModelRenderer part : new ModelRenderer[] {model.field_78191_a,
                model.field_78189_b, model.field_78190_c, model.field_78187_d,
                model.field_78188_e, model.headwear}) {
            verifyVillagerUv(part);
        }
        // After a pose call with the nonzero values 30 and 15, the headwear must carry the same
        // two rotation values as the head.
        model.func_78087_a(0F, 0F, 0F, 30F, 15F, 0.0625F, null);
        require(model.headwear.field_78795_f == model.field_78191_a.field_78795_f
                && model.headwear.field_78796_g == model.field_78191_a.field_78796_g,
                "hat detached from head pose");
        // Hiding and then showing again checks that both flags follow each call, so one villager's
        // hidden hat cannot stay hidden on the next.
        model.setHeadVisible(false);
        require(!model.field_78191_a.field_78806_j
                && !model.headwear.field_78806_j, "biome hat masking");
        model.setHeadVisible(true);
        require(model.field_78191_a.field_78806_j
                && model.headwear.field_78806_j, "hat masking leaked across villagers");
        System.out.println("Smithing regression OK: 16 trim patterns, "
                + "9 upgrades, duplicate guards, input/NBT preservation, "
                + "villager geometry");
    }

    /**
     * Checks one part and, recursively, its children. The renderer's texture size must be 64 by
     * 64, and every vertex's texture coordinates must stay within 0..1, since a value outside that
     * range would wrap across the atlas.
     */
    private static void verifyVillagerUv(ModelRenderer part) throws Exception {
        require(part.field_78801_a == 64F && part.field_78799_b == 64F,
                "replacement villager part inherited 64x32 atlas");
        Field faces = null;
        // The quad array field is found by its type, taking the first match, and opened for
        // reading.
        for (Field field : ModelBox.class.getDeclaredFields()) {
            if (field.getType() == TexturedQuad[].class) {
                faces = field;
                faces.setAccessible(true);
                break;
            }
        }
        require(faces != null, "model quad field");
        for (Object box : part.field_78804_l) {
            for (TexturedQuad quad : (TexturedQuad[]) faces.get(box)) {
                for (PositionTextureVertex vertex : quad.field_78239_a) {
                    require(vertex.field_78241_b >= 0F && vertex.field_78241_b <= 1F
                            && vertex.field_78242_c >= 0F && vertex.field_78242_c <= 1F,
                            "baked UV wraps outside 64x64 atlas");
                }
            }
        }
        // A part without children has no child list, so null is skipped.
        if (part.field_78805_m != null) {
            for (Object child : part.field_78805_m) {
                verifyVillagerUv((ModelRenderer) child);
            }
        }
    }

    /**
     * Throws with the message so the first broken expectation ends main with a readable reason.
     */
    private static void require(boolean value, String message) {
        if (!value) {
            throw new IllegalStateException(message);
        }
    }
}
