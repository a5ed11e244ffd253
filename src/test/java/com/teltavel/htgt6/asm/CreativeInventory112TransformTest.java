/*
 * Builds a GuiContainerCreative with a tab setter that loads a texture constant and a background
 * method that calls GuiInventory.func_147046_a. After HTGT6Transformer runs, the test lists each
 * method's calls and constants in order. The texture moves to the htgt6 namespace, the tab setter
 * gains layoutCreativeInventory112, and the player drawing call is replaced by
 * drawCreativePlayer112.
 */
package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.objectweb.asm.Opcodes.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/** The 1.12 creative inventory: tab selection lays the slots out, textures move to htgt6, the player model is redrawn. */
class CreativeInventory112TransformTest {
    @Test
    void tabSetterLaysOutSlotsTexturesMoveAndPlayerIsRedirected() throws Exception {
        // A GuiContainerCreative with a tab setter, a texture constant and a background drawing the player.
        String name = "net/minecraft/client/gui/inventory/GuiContainerCreative";
        byte[] creative = Patch.build(name, "java/lang/Object", List.of(),
                Patch.method(ACC_PUBLIC, "func_147050_b", "(Lnet/minecraft/creativetab/CreativeTabs;)V",
                        new LdcInsnNode("textures/gui/container/creative_inventory/tabs.png"), new InsnNode(POP), new InsnNode(RETURN)),
                Patch.method(ACC_PUBLIC, "func_146976_a", "(FII)V", new InsnNode(ICONST_0), new InsnNode(ICONST_0), new InsnNode(ICONST_0),
                        new InsnNode(FCONST_0), new InsnNode(FCONST_0), new InsnNode(ACONST_NULL), new MethodInsnNode(INVOKESTATIC,
                        "net/minecraft/client/gui/inventory/GuiInventory", "func_147046_a", "(IIIFFLnet/minecraft/entity/EntityLivingBase;)V", false),
                        new InsnNode(RETURN)));
        // Calls and LDC constants go into one list in instruction order, prefixed by their method
        // name, so their relative order is checked as well.
        List<String> seen = new ArrayList<>();
        for (MethodNode method : Patch.run("HTGT6Transformer", name, creative).methods)
            for (AbstractInsnNode insn : method.instructions.toArray()) {
                if (insn instanceof MethodInsnNode call) seen.add(method.name + " " + call.owner + "." + call.name);
                if (insn instanceof LdcInsnNode ldc) seen.add(method.name + " " + ldc.cst);
            }
        // GuiInventory.func_147046_a is not in the list, so the drawing call was swapped for the
        // hook and not joined by it, and the texture constant is the only one left.
        assertEquals(List.of(
                "func_147050_b htgt6:textures/gui/container/creative_inventory/tabs.png",
                "func_147050_b com/teltavel/htgt6/asm/HTGT6Transformer.layoutCreativeInventory112",
                "func_146976_a com/teltavel/htgt6/asm/HTGT6Transformer.drawCreativePlayer112"), seen);
    }
}
