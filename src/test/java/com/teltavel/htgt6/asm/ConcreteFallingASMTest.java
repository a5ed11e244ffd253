/*
 * Checks the EntityFallingBlock patch in two parts. The first method call in func_70071_h_ after
 * the transform must be ConcreteFalling120.tick. Then tick is called directly on a falling
 * concrete powder entity inside the cell at 0, 64, 0, which holds Blocks.field_150355_j. The cell
 * should take the powder's hardened block with the entity's metadata 5, and the entity should have
 * field_70128_L set.
 */
package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.objectweb.asm.Opcodes.*;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120ConcretePowder;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.ConcreteFalling120;
import net.minecraft.entity.item.EntityFallingBlock;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;

/** Falling concrete powder: the transformer hooks EntityFallingBlock.onUpdate, and the hook hardens powder in water. */
class ConcreteFallingASMTest {
    @Test
    void onUpdateCallsTheHookWhichHardensPowderInWater() throws Exception {
        String name = "net/minecraft/entity/item/EntityFallingBlock";
        ClassNode patched = Patch.run("HTGT6Transformer", name, Patch.build(name, "java/lang/Object", List.of(),
                Patch.method(ACC_PUBLIC, "func_70071_h_", "()V", new InsnNode(RETURN))));
        // Only the first MethodInsnNode is kept, since the hook is expected to be the first call
        // in the method.
        MethodInsnNode call = null;
        for (var insn : patched.methods.get(0).instructions) if (call == null && insn instanceof MethodInsnNode m) call = m;
        assertEquals("com/teltavel/htgt6/minecraft1202/Module/Gameplay/Modern/ConcreteFalling120", call.owner);
        assertEquals("tick", call.name);

        World world = new World();
        world.func_147465_d(0, 64, 0, Blocks.field_150355_j, 0, 3);
        BlockBackport120ConcretePowder powder = new BlockBackport120ConcretePowder();
        // setHardened sets the block the test expects in the cell after tick.
        powder.setHardened(Blocks.field_150348_b);
        // At y 64.2 the entity lies inside cell 0, 64, 0, which holds Blocks.field_150355_j; the
        // last argument 5 is the metadata the hardened block must keep.
        EntityFallingBlock falling = new EntityFallingBlock(world, 0.5D, 64.2D, 0.5D, powder, 5);
        ConcreteFalling120.tick(falling);
        assertEquals(Blocks.field_150348_b, world.func_147439_a(0, 64, 0));
        assertEquals(5, world.func_72805_g(0, 64, 0));
        assertTrue(falling.field_70128_L);
    }
}
