/*
 * Checks two HTGT6Transformer hooks by finding the inserted call in a patched method at a fixed
 * instruction index. It then calls the hook on live entities. CampfireWater157.splash should put
 * out a lit campfire near the potion's hit and leave a farther one lit.
 * CombatBoatMotion120.afterTick should replace a ridden EntityBoat with an EntityCombatBoat that
 * keeps its rider, its x position and a place in the world's entity list.
 */
package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.*;
import static org.objectweb.asm.Opcodes.*;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.BlockCampfire149;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatBoat;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.CombatBoatMotion120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.CampfireWater157;
import java.util.List;
import net.minecraft.entity.item.EntityBoat;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.projectile.EntityPotion;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.tree.*;

/** A water splash puts out lit campfires near its hit; a vanilla boat gives way to the oak combat boat after its tick. */
class CombatVillagePatchesTest {
    @Test
    void waterSplashPutsOutNearbyCampfires() throws Exception {
        String potion = "net/minecraft/entity/projectile/EntityPotion";
        MethodNode impact = Patch.run("HTGT6Transformer", potion, Patch.build(potion, "java/lang/Object", List.of(),
                Patch.method(ACC_PROTECTED, "func_70184_a", "(Lnet/minecraft/util/MovingObjectPosition;)V", new InsnNode(RETURN)))).methods.get(0);
        // At index 2 the splash call comes after two instructions, which matches the two arguments
        // splash takes.
        MethodInsnNode hook = (MethodInsnNode) impact.instructions.get(2);
        assertEquals("com/teltavel/htgt6/minecraft1202/Module/Gameplay/VillageAndPillage/CampfireWater157.splash", hook.owner + "." + hook.name);

        World world = new World();
        BlockCampfire149 campfire = new BlockCampfire149();
        // Metadata 4 counts as lit, as the assertion on the far campfire at x = 3 shows.
        world.func_147465_d(0, 64, 0, campfire, 4, 3);
        world.func_147465_d(3, 64, 0, campfire, 4, 3);
        // The potion hits block 1, 64, 0. The campfire at x = 0 is one block from the hit and goes
        // out; the one at x = 3 is two blocks away on the other side and stays lit.
        CampfireWater157.splash(new EntityPotion(world, 1.5D, 65.0D, 0.5D, 0),
                new MovingObjectPosition(1, 64, 0, 1, Vec3.func_72443_a(1.5D, 65.0D, 0.5D)));
        assertFalse(BlockCampfire149.lit(world.func_72805_g(0, 64, 0)));
        assertTrue(BlockCampfire149.lit(world.func_72805_g(3, 64, 0)));
    }

    @Test
    void vanillaBoatBecomesTheOakCombatBoatWithItsRider() throws Exception {
        String boat = "net/minecraft/entity/item/EntityBoat";
        MethodNode update = Patch.run("HTGT6Transformer", boat, Patch.build(boat, "java/lang/Object", List.of(),
                Patch.method(ACC_PUBLIC, "func_70071_h_", "()V", new InsnNode(RETURN)))).methods.get(0);
        // At index 1 the hook is the second instruction of the tick method, after a single
        // instruction.
        MethodInsnNode hook = (MethodInsnNode) update.instructions.get(1);
        assertEquals("com/teltavel/htgt6/minecraft1202/Module/Gameplay/Combat/CombatBoatMotion120.afterTick", hook.owner + "." + hook.name);

        World world = new World();
        EntityBoat vanilla = new EntityBoat(world, 4.5D, 63.0D, 2.5D);
        world.func_72838_d(vanilla);
        EntityZombie rider = new EntityZombie(world);
        // The zombie rides the vanilla boat so the test can check that the rider moves to the
        // replacement.
        rider.func_70078_a(vanilla);
        CombatBoatMotion120.afterTick(vanilla);
        // The vanilla boat has field_70128_L set once it has been replaced.
        assertTrue(vanilla.field_70128_L);
        // The cast fails with ClassCastException if the rider's field_70154_o is not an
        // EntityCombatBoat.
        EntityCombatBoat combat = (EntityCombatBoat) rider.field_70154_o;
        // Variant 0 is the oak boat named in the class comment, and the next line checks that x =
        // 4.5 carried over.
        assertEquals(0, combat.getVariant());
        assertEquals(4.5D, combat.field_70165_t);
        assertTrue(world.field_72996_f.contains(combat));
    }
}
