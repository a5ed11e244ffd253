/*
 * Runs EnergisticsNetworkTransformer and ExtendedPlanetsCompatibilityASM on minimal hand-built
 * classes and checks which calls each patched method makes. PacketBuffer's item-stack write and
 * two NetHandlerPlayServer handlers are routed to CellNetworkView. In ExtendedPlanets'
 * UpdateHandler, startUpdateThread is reduced to a single instruction while notify is left alone.
 */
package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.*;
import static org.objectweb.asm.Opcodes.*;

import java.util.List;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.tree.*;

/** The AE2 network view and ExtendedPlanets' update check, each through its own registered transformer. */
class StandaloneTransformersTest {
    /**
     * The trailing dot lets a method name be appended to form the "owner.name" text that
     * Patch.calls reports.
     */
    private static final String VIEW = "com/teltavel/htgt6/energistics/CellNetworkView.";
    private static final String STACK = "net/minecraft/item/ItemStack";

    @Test
    void networkWritesAndClicksGoThroughTheCellViewAndTheUpdateCheckIsEmptied() throws Exception {
        String buffer = "net/minecraft/network/PacketBuffer";
        byte[] bytes = Patch.build(buffer, "java/lang/Object", List.of(),
                Patch.method(ACC_PUBLIC, "func_150788_a", "(L" + STACK + ";)V", new InsnNode(RETURN)));
        // The write method's body is only RETURN, so the single call listed must come from the
        // patch.
        assertEquals(List.of("func_150788_a " + VIEW + "of"), Patch.calls(Patch.run("EnergisticsNetworkTransformer", buffer, bytes)));

        String handler = "net/minecraft/network/NetHandlerPlayServer";
        byte[] server = Patch.build(handler, "java/lang/Object", List.of(),
                Patch.method(ACC_PUBLIC, "func_147351_a", "(Lnet/minecraft/network/play/client/C0EPacketClickWindow;)V", new InsnNode(ACONST_NULL), new InsnNode(ACONST_NULL),
                        new MethodInsnNode(INVOKESTATIC, STACK, "func_77989_b", "(L" + STACK + ";L" + STACK + ";)Z", false), new InsnNode(POP), new InsnNode(RETURN)),
                Patch.method(ACC_PUBLIC, "func_147344_a", "(Lnet/minecraft/network/play/client/C10PacketCreativeInventoryAction;)V", new InsnNode(RETURN)));
        // The click handler's func_77989_b comparison is replaced by sameForClick. The creative
        // handler, empty before, gains a rejectCreative call.
        assertEquals(List.of("func_147351_a " + VIEW + "sameForClick", "func_147344_a " + VIEW + "rejectCreative"),
                Patch.calls(Patch.run("EnergisticsNetworkTransformer", handler, server)));

        String updates = "ExtendedPlanets/event/handler/UpdateHandler";
        byte[] check = Patch.build(updates, "java/lang/Object", List.of(),
                Patch.method(ACC_PUBLIC | ACC_STATIC, "startUpdateThread", "()V",
                        new MethodInsnNode(INVOKESTATIC, updates, "getNewestVersion", "()V", false), new InsnNode(RETURN)),
                Patch.method(ACC_PUBLIC, "notify", "()V", new MethodInsnNode(INVOKESTATIC, updates, "init", "()V", false), new InsnNode(RETURN)));
        ClassNode node = Patch.run("ExtendedPlanetsCompatibilityASM", updates, check);
        // startUpdateThread is left with one instruction and its getNewestVersion call is gone.
        // notify keeps its init call, so only the named method is emptied.
        assertEquals(1, node.methods.get(0).instructions.size());
        assertEquals(List.of("notify " + updates + ".init"), Patch.calls(node));
    }
}
