/*
 * Builds tiny classes with Patch, runs them through HTGT6Transformer and checks which calls the
 * patched methods make.
 */
package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.objectweb.asm.Opcodes.*;

import java.util.List;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.tree.*;

/** GT6 recipe patches: every new Recipe is normalised for platinum and tungsten, and the mixer's lookup can pick a grout mix. */
class GT6RecipePatchesTest {
    /**
     * Package prefix shared by the hook classes the patches call.
     */
    private static final String HOOKS = "com/teltavel/htgt6/common/handler/recipes/";

    @Test
    void recipesAreNormalisedAndMixerLookupsGoThroughTheGroutChoice() throws Exception {
        String recipe = "gregapi/recipes/Recipe";
        // The constructor only calls Object's; the two normalize calls must follow it, platinum
        // before tungsten.
        byte[] bytes = Patch.build(recipe, "java/lang/Object", List.of(), Patch.method(ACC_PUBLIC, "<init>", "()V",
                new VarInsnNode(ALOAD, 0), new MethodInsnNode(INVOKESPECIAL, "java/lang/Object", "<init>", "()V", false), new InsnNode(RETURN)));
        assertEquals(List.of("<init> java/lang/Object.<init>", "<init> " + HOOKS + "PlatinumGroupSludgeRecipes.normalize",
                "<init> " + HOOKS + "TungstenOreProcessing.normalize"), Patch.calls(Patch.run("HTGT6Transformer", recipe, bytes)));

        String map = "gregapi/recipes/Recipe$RecipeMap";
        String find = "(Ljava/lang/Object;Lgregapi/recipes/Recipe;ZZJLnet/minecraft/item/ItemStack;[Lnet/minecraftforge/fluids/FluidStack;[Lnet/minecraft/item/ItemStack;)Lgregapi/recipes/Recipe;";
        // findRecipeInternal only returns null before patching, so any call found in it comes from
        // the transformer.
        byte[] lookup = Patch.build(map, "java/lang/Object", List.of(),
                Patch.method(ACC_PUBLIC, "findRecipeInternal", find, new InsnNode(ACONST_NULL), new InsnNode(ARETURN)));
        // The seventh instruction of the patched lookup must be the selectMix call, with exactly
        // this owner, name and descriptor.
        MethodInsnNode call = (MethodInsnNode) Patch.run("HTGT6Transformer", map, lookup).methods.get(0).instructions.get(6);
        assertEquals(HOOKS + "SmelteryBrickRecipes.selectMix(Lgregapi/recipes/Recipe;Lgregapi/recipes/Recipe$RecipeMap;ZJ[Lnet/minecraftforge/fluids/FluidStack;[Lnet/minecraft/item/ItemStack;)Lgregapi/recipes/Recipe;",
                call.owner + "." + call.name + call.desc);
    }
}
