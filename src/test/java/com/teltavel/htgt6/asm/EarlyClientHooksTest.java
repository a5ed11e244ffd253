/*
 * Runs HTGT6Transformer over a Minecraft class with three methods and over FMLClientHandler, then
 * compares every resulting call, in order, with the expected list. In func_71384_a,
 * Display.setTitle gives way to setWindowTitle, followed by window branding and the loading
 * screen's start, all before beginMinecraftLoading. Display.update becomes renderCurrent,
 * List.size becomes getPickBlockContainerSize112, and onInitializationComplete gains finish.
 */
package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.objectweb.asm.Opcodes.*;

import java.util.List;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.tree.*;

/** Loading screen and window title: Minecraft's title goes through the configured one, its start brands the window and opens the HTGT6 screen, FML closes it. */
class EarlyClientHooksTest {
    private static final String FML = "cpw/mods/fml/client/FMLClientHandler";

    @Test
    void startBrandsAndOpensTheScreenWhichFmlCloses() throws Exception {
        // func_71384_a sets the title and then begins FML loading, which gives the transformer its
        // anchors. The other two methods each hold a single call to be redirected.
        byte[] minecraft = Patch.build("net/minecraft/client/Minecraft", "java/lang/Object", List.of(),
                Patch.method(ACC_PUBLIC, "func_71384_a", "()V", new LdcInsnNode("Minecraft 1.7.10"),
                        new MethodInsnNode(INVOKESTATIC, "org/lwjgl/opengl/Display", "setTitle", "(Ljava/lang/String;)V", false), new InsnNode(ACONST_NULL),
                        new MethodInsnNode(INVOKEVIRTUAL, FML, "beginMinecraftLoading", "(Lnet/minecraft/client/Minecraft;)V", false),
                        new InsnNode(RETURN)),
                Patch.method(ACC_PUBLIC, "func_71357_I", "()V", new InsnNode(ACONST_NULL),
                        new MethodInsnNode(INVOKESTATIC, "org/lwjgl/opengl/Display", "update", "()V", false), new InsnNode(POP), new InsnNode(RETURN)),
                Patch.method(ACC_PUBLIC, "func_147112_ai", "()V", new InsnNode(ACONST_NULL),
                        new MethodInsnNode(INVOKEINTERFACE, "java/util/List", "size", "()I", true), new InsnNode(POP), new InsnNode(RETURN)));
        String screen = "com/teltavel/htgt6/client/loading/HTGT6LoadingScreen.";
        // Display.setTitle, Display.update and List.size are not in the list, so those calls are
        // replaced. beginMinecraftLoading stays and comes after the screen's start.
        assertEquals(List.of(
                "func_71384_a com/teltavel/htgt6/asm/HTGT6Transformer.setWindowTitle",
                "func_71384_a com/teltavel/htgt6/client/loading/HTGT6WindowBranding.apply",
                "func_71384_a " + screen + "start",
                "func_71384_a " + FML + ".beginMinecraftLoading",
                "func_71357_I " + screen + "renderCurrent",
                "func_147112_ai com/teltavel/htgt6/asm/HTGT6Transformer.getPickBlockContainerSize112"),
                Patch.calls(Patch.run("HTGT6Transformer", "net/minecraft/client/Minecraft", minecraft)));

        byte[] fml = Patch.build(FML, "java/lang/Object", List.of(),
                Patch.method(ACC_PUBLIC, "onInitializationComplete", "()V", new InsnNode(RETURN)));
        // finish is the only call in the patched onInitializationComplete, which closes the screen
        // that start opened.
        assertEquals(List.of("onInitializationComplete " + screen + "finish"), Patch.calls(Patch.run("HTGT6Transformer", FML, fml)));
    }
}
