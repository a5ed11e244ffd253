package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.*;
import static org.objectweb.asm.Opcodes.*;

import java.lang.reflect.Method;
import java.util.List;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fluids.FluidContainerRegistry;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.tree.*;

/** Other mods' fixes: Forestry's strict stack comparison also compares NBT once patched; a quest's filled container shows its fluid. */
class OtherModFixesTest {
    private static final String STACK = "net/minecraft/item/ItemStack";

    @Test
    void forestryStrictComparisonTakesTheTagsIntoAccount() throws Exception {
        String util = "forestry/core/utils/InventoryUtil";
        byte[] bytes = Patch.build(util, "java/lang/Object", List.of(), Patch.method(ACC_PUBLIC | ACC_STATIC, "isItemEqualStrict",
                "(L" + STACK + ";L" + STACK + ";)Z", new VarInsnNode(ALOAD, 0),
                new MethodInsnNode(INVOKEVIRTUAL, STACK, "func_77973_b", "()Lnet/minecraft/item/Item;", false), new InsnNode(POP),
                new InsnNode(ICONST_1), new InsnNode(IRETURN)));
        ClassNode patched = Patch.run("HTGT6Transformer", util, bytes);
        assertEquals(List.of("isItemEqualStrict " + STACK + ".func_77989_b"), Patch.calls(patched));

        ItemStack plain = new ItemStack(Items.field_151055_y), tagged = new ItemStack(Items.field_151055_y);
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74757_a("named", true);
        tagged.func_77982_d(tag);
        Method strict = Patch.define(patched).getMethod("isItemEqualStrict", ItemStack.class, ItemStack.class);
        assertFalse((Boolean) strict.invoke(null, plain, tagged));
        assertTrue((Boolean) strict.invoke(null, plain, new ItemStack(Items.field_151055_y)));
    }

    @Test
    void questStackOfAFilledContainerShowsItsFluid() throws Exception {
        String big = "betterquesting/api/utils/BigItemStack";
        MethodNode init = Patch.method(ACC_PUBLIC, "<init>", "()V", new VarInsnNode(ALOAD, 0),
                new MethodInsnNode(INVOKESPECIAL, "java/lang/Object", "<init>", "()V", false), new InsnNode(RETURN));
        MethodNode get = Patch.method(ACC_PUBLIC, "getBaseStack", "()L" + STACK + ";", new VarInsnNode(ALOAD, 0),
                new FieldInsnNode(GETFIELD, big, "stack", "L" + STACK + ";"), new InsnNode(ARETURN));
        Object quest = Patch.define(Patch.run("HTGT6Transformer", big, Patch.build(big, "java/lang/Object",
                List.of(new FieldNode(ACC_PUBLIC, "stack", "L" + STACK + ";", null, null)), init, get))).getDeclaredConstructor().newInstance();
        Item can = new Item();
        FluidContainerRegistry.registerFluidContainer(new FluidStack(FluidRegistry.WATER, 1000), new ItemStack(can), null);

        quest.getClass().getField("stack").set(quest, new ItemStack(can));
        ItemStack shown = (ItemStack) quest.getClass().getMethod("getBaseStack").invoke(quest);
        assertEquals(1000, FluidStack.loadFluidStackFromNBT(shown.func_77978_p()).amount);
        ItemStack stick = new ItemStack(Items.field_151055_y);
        quest.getClass().getField("stack").set(quest, stick);
        assertSame(stick, quest.getClass().getMethod("getBaseStack").invoke(quest));
    }
}
