/*
 * Standalone check, run through main, that item-use state is read on the server through
 * PlayerItemUse120 and not through client-only player methods. It first scans the compiled
 * bytecode of four shared classes for forbidden call names. It then builds a bare EntityPlayerMP
 * and sets its item-in-use fields by reflection to check item and duration in the idle, active and
 * cleared states. Any failed check throws AssertionError through require, and success prints one
 * summary line.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.PlayerItemUse120;

import cpw.mods.fml.relauncher.ReflectionHelper;

import java.io.InputStream;
import java.lang.reflect.Field;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemBow;
import net.minecraft.item.ItemStack;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * Runtime API-boundary regression for the server-owned shield state shared by
 * server combat events and the advancement engine.
 */
public final class ShieldServerApiFixture120 {
    public static void main(String[] args) throws Exception {
        verifySharedCalls();
        // allocateInstance creates the player without running a constructor, so no constructor
        // arguments are needed and its fields start at their defaults, which the idle check relies
        // on.
        Class<?> unsafeType = Class.forName("sun.misc.Unsafe");
        Field unsafeField = unsafeType.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        EntityPlayer player = (EntityPlayer)
                unsafeType.getMethod("allocateInstance", Class.class).invoke(unsafe, EntityPlayerMP.class);

        require(PlayerItemUse120.item(player) == null && PlayerItemUse120.duration(player) == 0, "idle player");
        // Each field is looked up under either of its two listed names.
        Field itemField = ReflectionHelper.findField(EntityPlayer.class, "itemInUse", "field_71074_e");
        Field countField = ReflectionHelper.findField(EntityPlayer.class, "itemInUseCount", "field_71072_f");
        ItemStack shield = new ItemStack(new ItemBow());
        itemField.set(player, shield);
        // The remaining count is set so that elapsed equals max use duration minus count: for
        // elapsed 5 the count is max - 5 and duration must read 5. The values 4 and 5 straddle the
        // boundary named in the summary.
        for (int elapsed : new int[]{0, 4, 5, 20}) {
            countField.setInt(player, shield.func_77988_m() - elapsed);
            require(PlayerItemUse120.item(player) == shield
                    && PlayerItemUse120.duration(player) == elapsed, "use duration " + elapsed);
        }
        // Only the item is cleared and the count keeps max - 20, so duration must depend on an
        // item being present and not on the timer alone.
        itemField.set(player, null);
        require(PlayerItemUse120.duration(player) == 0, "cleared item ignores old timer");

        System.out.println("Shield shared API OK: no client-only calls; idle/active/cleared state and 4/5-tick boundary");
    }

    /** Checks that the shared mod classes make no client-only item-use calls on the player. */
    public static void verifySharedCalls() throws Exception {
        String base = "com/teltavel/htgt6/minecraft1202/Module/";
        // Classes are read as resources from the fixture's own class loader, so they must be on
        // the runtime classpath as compiled class files.
        for (String resource : new String[]{"Gameplay/Combat/PlayerItemUse120",
                "Gameplay/Combat/ShieldMechanics120", "Events/Combat/CombatEventHandler",
                "Gameplay/Achievements/Criteria117"}) {
            ClassNode node = new ClassNode();
            InputStream input = ShieldServerApiFixture120.class.getClassLoader()
                    .getResourceAsStream(base + resource + ".class");
            require(input != null, "missing shared class " + resource);
            try {
                // Flags 0 parses the full class including method code, so each method's
                // instruction list is filled.
                new ClassReader(input).accept(node, 0);
            } finally {
                input.close();
            }
            for (MethodNode method : node.methods) {
                for (AbstractInsnNode instruction : method.instructions.toArray()) {
                    if (!(instruction instanceof MethodInsnNode)) continue;
                    // Only the invoked method's name is checked, not its owner class, so a method
                    // of any type with one of these names is rejected.
                    String player = ((MethodInsnNode) instruction).name;
                    require(!player.equals("getItemInUse") && !player.equals("getItemInUseCount")
                            && !player.equals("getItemInUseDuration")
                            && !player.equals("func_71011_bu")
                            && !player.equals("func_71052_bv")
                            && !player.equals("func_71057_bx"),
                            "client-only player call in " + resource + "." + method.name + ": " + player);
                }
            }
        }
    }

    private static void require(boolean condition, String message) {
        if (!condition) throw new AssertionError(message);
    }
}
