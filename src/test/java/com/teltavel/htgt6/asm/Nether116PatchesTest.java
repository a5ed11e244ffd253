/*
 * Checks two 1.16 Nether patches, first at the bytecode level and then by behaviour.
 * HTGT6Transformer must put exactly one LavaMixing116.mix call into each of BlockLiquid's two
 * methods. It must also open BlockSoulSand's collision method with a bypassSlowdown call whose
 * result an IFEQ tests at once. The behaviour check then calls LavaMixing116.mix directly on a
 * fresh World, with lava and water placed in two layouts.
 */
package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.objectweb.asm.Opcodes.*;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.LavaMixing116;
import java.util.List;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.tree.*;

/** 1.16 Nether: liquids mix through LavaMixing116, and soul sand asks SoulSpeed116 before slowing an entity. */
class Nether116PatchesTest {
    @Test
    void liquidsMixThroughTheHookAndSoulSandAsksSoulSpeedFirst() throws Exception {
        String liquid = "net/minecraft/block/BlockLiquid";
        byte[] bytes = Patch.build(liquid, "java/lang/Object", List.of(),
                Patch.method(ACC_PUBLIC, "func_149726_b", "(Lnet/minecraft/world/World;III)V", new InsnNode(RETURN)),
                Patch.method(ACC_PUBLIC, "func_149695_a", "(Lnet/minecraft/world/World;IIILnet/minecraft/block/Block;)V", new InsnNode(RETURN)));
        String mix = "com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/LavaMixing116.mix";
        // Patch.calls lists every call in method order, so each method must hold exactly one call,
        // and that call must be mix, in this order.
        assertEquals(List.of("func_149726_b " + mix, "func_149695_a " + mix), Patch.calls(Patch.run("HTGT6Transformer", liquid, bytes)));

        String sand = "net/minecraft/block/BlockSoulSand";
        byte[] soul = Patch.build(sand, "java/lang/Object", List.of(), Patch.method(ACC_PUBLIC, "func_149670_a",
                "(Lnet/minecraft/world/World;IIILnet/minecraft/entity/Entity;)V", new InsnNode(RETURN)));
        MethodNode collide = Patch.run("HTGT6Transformer", sand, soul).methods.get(0);
        // The hook must come before any of the body's own work; its call is the second instruction
        // of the patched method.
        MethodInsnNode first = (MethodInsnNode) collide.instructions.get(1);
        assertEquals("bypassSlowdown", first.name);
        assertEquals(IFEQ, first.getNext().getOpcode());

        // Still lava touching water on a side turns to obsidian; flowing lava (meta 1) to cobblestone.
        World world = new World();
        world.func_147465_d(0, 64, 0, Blocks.field_150353_l, 0, 3);
        world.func_147465_d(1, 64, 0, Blocks.field_150355_j, 0, 3);
        world.func_147465_d(5, 64, 0, Blocks.field_150353_l, 1, 3);
        world.func_147465_d(5, 65, 0, Blocks.field_150355_j, 0, 3);
        // The first lava has water beside it at x+1, while the flowing lava at x=5 has water above
        // it at y+1.
        LavaMixing116.mix(Blocks.field_150353_l, world, 0, 64, 0);
        LavaMixing116.mix(Blocks.field_150353_l, world, 5, 64, 0);
        assertSame(Blocks.field_150343_Z, world.func_147439_a(0, 64, 0));
        assertSame(Blocks.field_150347_e, world.func_147439_a(5, 64, 0));
    }
}
