/*
 * Checks two HTGT6Transformer patches on hand-built classes.
 * DimensionManager.getCurrentSaveRootDirectory calls WorldSaveDirectoryHooks.current in place of
 * its getWorld lookup, and SaveHandler.func_75757_d calls
 * HTGT6Transformer.confirmBackupIfPrimaryExists in place of confirmBackupLevelDatUse. The second
 * test also calls that helper directly against a temporary saves folder, before and after a
 * level.dat exists.
 */
package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.objectweb.asm.Opcodes.*;

import cpw.mods.fml.common.FMLCommonHandler;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.storage.SaveHandler;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.tree.*;

/** Robustness: Forge's save-directory lookup answers through a hook, and the backup prompt needs a level.dat. */
class RobustnessPatchesTest {
    @TempDir
    Path saves;

    @Test
    void saveDirectoryLookupIsReplacedByTheHook() throws Exception {
        String owner = "net/minecraftforge/common/DimensionManager";
        byte[] dm = Patch.build(owner, "java/lang/Object", List.of(),
                Patch.method(ACC_PUBLIC | ACC_STATIC, "getCurrentSaveRootDirectory", "()Ljava/io/File;",
                        new MethodInsnNode(INVOKESTATIC, owner, "getWorld", "(I)Lnet/minecraft/world/WorldServer;", false),
                        new InsnNode(POP), new InsnNode(ACONST_NULL), new InsnNode(ARETURN)));
        ClassNode node = Patch.run("HTGT6Transformer", owner, dm);
        // getWorld no longer appears in the call list; the hook is the only call left in the
        // method.
        assertEquals(List.of("getCurrentSaveRootDirectory com/teltavel/htgt6/asm/WorldSaveDirectoryHooks.current"), Patch.calls(node));
    }

    @Test
    void backupPromptIsAskedOnlyWhenLevelDatExists() throws Exception {
        String owner = "net/minecraft/world/storage/SaveHandler", fml = "cpw/mods/fml/common/FMLCommonHandler";
        byte[] handler = Patch.build(owner, "java/lang/Object", List.of(), Patch.method(ACC_PUBLIC, "func_75757_d", "()Lnet/minecraft/world/storage/WorldInfo;",
                new MethodInsnNode(INVOKESTATIC, fml, "instance", "()L" + fml + ";", false), new VarInsnNode(ALOAD, 0),
                new MethodInsnNode(INVOKEVIRTUAL, fml, "confirmBackupLevelDatUse", "(L" + owner + ";)V", false),
                new InsnNode(ACONST_NULL), new InsnNode(ARETURN)));
        // FMLCommonHandler.instance() stays, so its result now reaches the helper together with
        // the handler loaded from slot 0.
        assertEquals(List.of("func_75757_d " + fml + ".instance", "func_75757_d com/teltavel/htgt6/asm/HTGT6Transformer.confirmBackupIfPrimaryExists"),
                Patch.calls(Patch.run("HTGT6Transformer", owner, handler)));

        List<SaveHandler> asked = new ArrayList<>();
        // The anonymous subclass records each SaveHandler the prompt is asked about instead of
        // showing a prompt.
        FMLCommonHandler common = new FMLCommonHandler() {
            @Override
            public void confirmBackupLevelDatUse(SaveHandler save) { asked.add(save); }
        };
        SaveHandler world = new SaveHandler(saves.toFile(), "world", false);
        HTGT6Transformer.confirmBackupIfPrimaryExists(common, world);
        // There is no world/level.dat yet, so the helper must not forward the call.
        assertEquals(List.of(), asked);
        // A one-byte file is enough. The write succeeds only because the world folder already
        // exists at this point.
        Files.write(saves.resolve("world/level.dat"), new byte[] {0});
        HTGT6Transformer.confirmBackupIfPrimaryExists(common, world);
        // With the file present, the helper forwards exactly once, passing the same handler.
        assertEquals(List.of(world), asked);
    }
}
