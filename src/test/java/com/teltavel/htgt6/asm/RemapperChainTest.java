package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.objectweb.asm.Opcodes.*;

import cpw.mods.fml.common.asm.transformers.deobf.FMLDeobfuscatingRemapper;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.launchwrapper.LaunchClassLoader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.*;

/** The remapper chain with the production bridge on: notch bytes are patched under SRG names and handed back in notch names. */
class RemapperChainTest {
    @TempDir
    Path dir;

    /**
     * Sets the private static flag by reflection and resets reverseMappings to null, so no mapping
     * table carries over between runs. The null target works because both fields are static.
     */
    private static void bridge(boolean on) throws Exception {
        Field field = RuntimeBytecodeRemapper.class.getDeclaredField("productionBridgeEnabled");
        field.setAccessible(true);
        field.setBoolean(null, on);
        Field cache = RuntimeBytecodeRemapper.class.getDeclaredField("reverseMappings");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    @Test
    void notchCactusIsPatchedThroughSrgAndReturnedInNotchNames() throws Exception {
        // Two class lines and one method line: notch zqa.a(Lzqb;III)Z maps to
        // BlockCactus.func_149718_j with the World descriptor.
        Files.writeString(dir.resolve("chain.srg"), "CL: zqa net/minecraft/block/BlockCactus\nCL: zqb net/minecraft/world/World\n"
                + "MD: zqa/a (Lzqb;III)Z net/minecraft/block/BlockCactus/func_149718_j (Lnet/minecraft/world/World;III)Z\n");
        FMLDeobfuscatingRemapper.INSTANCE.setup(dir.toFile(), new LaunchClassLoader(new URL[] {dir.toUri().toURL()}), "/chain.srg");
        // The body returns the fourth argument ANDed with 0, which is always false, giving the
        // patch a boolean result to wrap.
        byte[] bytes = Patch.build("zqa", "java/lang/Object", List.of(), Patch.method(ACC_PUBLIC, "a", "(Lzqb;III)Z",
                new VarInsnNode(ILOAD, 3), new InsnNode(ICONST_0), new InsnNode(IAND), new InsnNode(IRETURN)));
        Map<String, Object> board = Launch.blackboard;
        Launch.blackboard = new HashMap<>(Map.of("fml.deobfuscatedEnvironment", Boolean.FALSE));
        List<String> chain = new ArrayList<>();
        try {
            RuntimeBytecodeRemapper.enableProductionBridge();
            for (String name : new HTGT6CoreMod().getASMTransformerClass()) {
                // Only the remapping transformers and HTGT6Transformer are applied. The recorded
                // simple names show which ran and in what order.
                if (!name.contains("Remap") && !name.endsWith("HTGT6Transformer")) continue;
                chain.add(name.substring(name.lastIndexOf('.') + 1));
                bytes = ((IClassTransformer) Class.forName(name).getDeclaredConstructor().newInstance()).transform("zqa", "net.minecraft.block.BlockCactus", bytes);
            }
        } finally {
            Launch.blackboard = board;
            // Turns the bridge back off and clears the cache even when a transformer throws.
            bridge(false);
        }
        assertEquals(List.of("DevRuntimeSrgRemapper", "HTGT6Transformer", "RuntimeReverseRemappingTransformer"), chain);
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        assertEquals("zqa", node.name);
        assertEquals("a(Lzqb;III)Z", node.methods.get(0).name + node.methods.get(0).desc);
        // Patch.calls reports each call as "method owner.name". The patched notch method a holds
        // exactly one call, to cactusSurvival120.
        assertEquals(List.of("a com/teltavel/htgt6/asm/HTGT6Transformer.cactusSurvival120"), Patch.calls(node));
        MethodInsnNode hook = (MethodInsnNode) java.util.Arrays.stream(node.methods.get(0).instructions.toArray())
                .filter(i -> i instanceof MethodInsnNode).findFirst().orElseThrow();
        // The hook descriptor is mapped back to notch names too. The original boolean result comes
        // first, then the zqb world and the three ints.
        assertEquals("(ZLzqb;III)Z", hook.desc);
    }
}
