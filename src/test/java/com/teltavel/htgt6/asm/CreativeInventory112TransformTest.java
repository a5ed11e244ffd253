package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.objectweb.asm.Opcodes.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/** The 1.12 creative inventory: tab selection lays the slots out, textures move to htgt6, the player model is redrawn. */
class CreativeInventory112TransformTest {
    private static final String DRAW = "(IIIFFLnet/minecraft/entity/EntityLivingBase;)V";

    /** A GuiContainerCreative with a tab setter, a texture constant and a background drawing the player. */
    private static byte[] creative() {
        ClassNode node = new ClassNode();
        node.version = V1_6;
        node.access = ACC_PUBLIC;
        node.name = "net/minecraft/client/gui/inventory/GuiContainerCreative";
        node.superName = "java/lang/Object";
        MethodNode tab = new MethodNode(ACC_PUBLIC, "func_147050_b", "(Lnet/minecraft/creativetab/CreativeTabs;)V", null, null);
        tab.instructions.add(new LdcInsnNode("textures/gui/container/creative_inventory/tabs.png"));
        tab.instructions.add(new InsnNode(POP));
        tab.instructions.add(new InsnNode(RETURN));
        MethodNode background = new MethodNode(ACC_PUBLIC, "func_146976_a", "(FII)V", null, null);
        for (int i = 0; i < 3; i++) background.instructions.add(new InsnNode(ICONST_0));
        background.instructions.add(new InsnNode(FCONST_0));
        background.instructions.add(new InsnNode(FCONST_0));
        background.instructions.add(new InsnNode(ACONST_NULL));
        background.instructions.add(new MethodInsnNode(INVOKESTATIC, "net/minecraft/client/gui/inventory/GuiInventory", "func_147046_a", DRAW, false));
        background.instructions.add(new InsnNode(RETURN));
        node.methods.add(tab);
        node.methods.add(background);
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }

    @Test
    void tabSetterLaysOutSlotsTexturesMoveAndPlayerIsRedirected() {
        String name = "net.minecraft.client.gui.inventory.GuiContainerCreative";
        ClassNode node = new ClassNode();
        new ClassReader(new HTGT6Transformer().transform(name, name, creative())).accept(node, 0);
        List<String> seen = new ArrayList<>();
        for (MethodNode method : node.methods)
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                if (insn instanceof MethodInsnNode call) seen.add(method.name + " " + call.owner + "." + call.name);
                if (insn instanceof LdcInsnNode ldc) seen.add(method.name + " " + ldc.cst);
            }
        assertEquals(List.of(
                "func_147050_b htgt6:textures/gui/container/creative_inventory/tabs.png",
                "func_147050_b com/teltavel/htgt6/asm/HTGT6Transformer.layoutCreativeInventory112",
                "func_146976_a com/teltavel/htgt6/asm/HTGT6Transformer.drawCreativePlayer112"), seen);
    }
}
