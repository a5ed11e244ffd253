/*
 * Runs HTGT6Transformer on minimal EntityMob and ForgeHooksClient classes built with Patch and
 * checks the hook each one gains. It then calls the hooks directly. SpawnRules118.allowsBlockLight
 * decides a zombie's light check near a block set up with func_149715_a(0.5F). The patched
 * getArmorTexture is loaded with Patch.define and called by reflection with and without trim data.
 */
package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.*;
import static org.objectweb.asm.Opcodes.*;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.SpawnRules118;
import java.lang.reflect.Method;
import java.util.List;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraft.world.WorldProviderSurface;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.tree.*;

/**
 * 1.18 monster spawning: EntityMob's light check first asks SpawnRules118, which allows only block light 0 in the overworld.
 * 1.20 armor trims: Forge's armor texture of a trimmed piece becomes its trimmed variant.
 */
class Backports117To120Test {
    @Test
    void monstersNeedDarknessFromBlockLightBeforeTheVanillaCheck() throws Exception {
        String mob = "net/minecraft/entity/monster/EntityMob";
        // The light method just returns true, so any call found in the result came from the
        // transformer.
        byte[] bytes = Patch.build(mob, "java/lang/Object", List.of(),
                Patch.method(ACC_PUBLIC, "func_70814_o", "()Z", new InsnNode(ICONST_1), new InsnNode(IRETURN)));
        MethodNode light = Patch.run("HTGT6Transformer", mob, bytes).methods.get(0);
        // The hook call is expected as the second instruction, and its boolean result is tested by
        // the IFNE that follows it.
        MethodInsnNode first = (MethodInsnNode) light.instructions.get(1);
        assertEquals("com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/SpawnRules118.allowsBlockLight", first.owner + "." + first.name);
        assertEquals(IFNE, first.getNext().getOpcode());

        World world = new World();
        // The surface provider is the overworld case the rule in the class comment applies to.
        world.field_73011_w = new WorldProviderSurface();
        world.func_147465_d(0, 64, 0, new Block(Material.field_151576_e).func_149715_a(0.5F), 0, 3);
        EntityZombie zombie = new EntityZombie(world);
        zombie.func_70107_b(0.5D, 64.0D, 0.5D);
        // On the block's own cell the zombie is refused; moved seven blocks along x it is allowed.
        assertFalse(SpawnRules118.allowsBlockLight(zombie));
        zombie.func_70107_b(7.5D, 64.0D, 0.5D);
        assertTrue(SpawnRules118.allowsBlockLight(zombie));
    }

    @Test
    void trimmedArmorGetsTheTrimmedVariantOfForgesTexture() throws Exception {
        String hooks = "net/minecraftforge/client/ForgeHooksClient";
        String desc = "(Lnet/minecraft/entity/Entity;Lnet/minecraft/item/ItemStack;Ljava/lang/String;ILjava/lang/String;)Ljava/lang/String;";
        // getArmorTexture only returns local 2, the incoming texture string, so any other result
        // comes from the transformer's change.
        ClassNode patched = Patch.run("HTGT6Transformer", hooks, Patch.build(hooks, "java/lang/Object", List.of(),
                Patch.method(ACC_PUBLIC | ACC_STATIC, "getArmorTexture", desc, new VarInsnNode(ALOAD, 2), new InsnNode(ARETURN))));
        Class<?> type = Patch.define(patched);
        Method texture = type.getMethod("getArmorTexture", Entity.class, ItemStack.class, String.class, int.class, String.class);

        String base = "minecraft:textures/models/armor/iron_layer_2.png";
        ItemStack legs = new ItemStack(Items.field_151042_j);
        // With no tag on the stack the texture passes through unchanged.
        assertEquals(base, texture.invoke(null, null, legs, base, 2, null));
        NBTTagCompound trim = new NBTTagCompound();
        trim.func_74778_a("pattern", "minecraft:coast");
        trim.func_74778_a("material", "minecraft:gold");
        legs.func_77982_d(new NBTTagCompound());
        legs.func_77978_p().func_74782_a("Trim", trim);
        // The trimmed path keeps the base file name, appends the pattern and material without
        // their namespaces, and moves it under the htgt6 trims folder.
        assertEquals("htgt6:textures/models/armor/trims/iron_layer_2_coast_gold.png", texture.invoke(null, null, legs, base, 2, null));
        // A non-null last argument, here "overlay", leaves the base texture unchanged even for a
        // trimmed piece.
        assertEquals(base, texture.invoke(null, null, legs, base, 2, "overlay"));
    }
}
