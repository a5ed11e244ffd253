/*
 * Standalone check, run through main, that stops with an AssertionError at the first failed
 * requirement. It first registers an item through reflection and tests the guard filter on valid,
 * mixed, all-stale, null and empty arrays. It then runs NEI's real StackInfo class through
 * HTGT6Transformer. Finally it checks that reapplying the patch changes nothing, that the patched
 * selector passes ASM's BasicVerifier, and that it calls the guard exactly once.
 */
package com.teltavel.htgt6.asm;

import com.teltavel.htgt6.client.nei.NEIIngredientGuard120;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.analysis.Analyzer;
import org.objectweb.asm.tree.analysis.BasicVerifier;

public final class NEIIngredientFixture120 {
    public static void main(String[] args) throws Exception {
        Item registered = new Item();
        // addObjectRaw is reached through reflection and puts the fixture item into the item
        // registry under raw ID 31000.
        Method add = Item.field_150901_e.getClass()
                .getDeclaredMethod("addObjectRaw", int.class, String.class, Object.class);
        add.setAccessible(true); add.invoke(Item.field_150901_e, 31000,
                "htgt6_fixture:ingredient", registered);
        ItemStack cobble = new ItemStack(registered);
        // This item is never added to the registry, so its stacks play the stale alternatives.
        ItemStack stale = new ItemStack(new Item());
        require(Item.field_150901_e.func_148750_c(cobble.func_77973_b()) != null, "registered fixture");

        ItemStack[] normal = {cobble};
        // When every stack is valid, the same array instance must come back.
        require(NEIIngredientGuard120.registered(normal) == normal, "valid alternatives unchanged");
        // Stale stacks first and last and a null in the middle must all be removed, leaving only
        // cobble, and the input array must stay intact.
        ItemStack[] mixed = {stale, null, cobble, stale};
        ItemStack[] clean = NEIIngredientGuard120.registered(mixed);
        require(clean.length == 1 && clean[0] == cobble, "stale first/later alternatives filtered");
        require(mixed[0] == stale && mixed.length == 4, "original recipe untouched");
        require(NEIIngredientGuard120.registered(new ItemStack[]{stale}).length == 0, "all stale");
        require(NEIIngredientGuard120.registered(null).length == 0, "null alternatives");
        require(NEIIngredientGuard120.registered(new ItemStack[0]).length == 0, "empty alternatives");

        byte[] raw; try (InputStream in = NEIIngredientFixture120.class.getResourceAsStream(
                "/codechicken/nei/recipe/StackInfo.class")) {
            // Reading the resource through a ClassReader into a flagless ClassWriter yields the
            // class bytes.
            ClassWriter copy = new ClassWriter(0); new ClassReader(in).accept(copy, 0);
            raw = copy.toByteArray();
        }
        byte[] patched = new HTGT6Transformer().transform("codechicken.nei.recipe.StackInfo",
                "codechicken.nei.recipe.StackInfo", raw);
        // Passing already patched bytes must return an identical array, because the hook check
        // returns its input.
        require(Arrays.equals(patched, NEIIngredientASM120.transform(patched)), "idempotence");
        ClassNode node = new ClassNode(); new ClassReader(patched).accept(node, 0);
        int hooks = 0; for(MethodNode method : node.methods) if(method.name
                .equals("getItemStackWithMinimumDamage")) {
            // The analyzer throws if the inserted instructions leave mismatched stack or local
            // types.
            new Analyzer<>(new BasicVerifier()).analyze(node.name, method);
            for(AbstractInsnNode insn : method.instructions.toArray()) if(insn
                    instanceof MethodInsnNode && ((MethodInsnNode)insn).owner
                    .endsWith("/NEIIngredientGuard120")) hooks++;
        }
        require(hooks == 1, "actual NEI selector patched once");
        System.out.println("NEI ingredient guard PASS: valid/stale/null/empty alternatives, source unchanged, real bytecode and idempotence");
    }

    /**
     * Throws AssertionError with the message when the check fails.
     */
    private static void require(boolean ok, String message) {
        if(!ok) throw new AssertionError(message);
    }
}
