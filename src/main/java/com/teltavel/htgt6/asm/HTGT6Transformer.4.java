package com.teltavel.htgt6.asm;

import static org.objectweb.asm.Opcodes.ACC_PUBLIC;
import static org.objectweb.asm.Opcodes.ACC_STATIC;
import static org.objectweb.asm.Opcodes.ALOAD;
import static org.objectweb.asm.Opcodes.ARETURN;
import static org.objectweb.asm.Opcodes.FLOAD;
import static org.objectweb.asm.Opcodes.ICONST_0;
import static org.objectweb.asm.Opcodes.INVOKESTATIC;
import static org.objectweb.asm.Opcodes.INVOKEVIRTUAL;
import static org.objectweb.asm.Opcodes.PUTSTATIC;
import static org.objectweb.asm.Opcodes.RETURN;

import cpw.mods.fml.common.FMLCommonHandler;

import java.io.File;
import java.io.FileFilter;
import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.world.storage.SaveHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class HTGT6Transformer implements IClassTransformer {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-ASM");

    private static byte[] transformLoadingFmlClientHandler(byte[] bytes) {
        ClassNode cn = read(bytes);
        int hookCount = 0;
        for (MethodNode mn : cn.methods) {
            if ("onInitializationComplete".equals(mn.name) && "()V".equals(mn.desc)) {
                // insert without a position places the call at the very start of the method, ahead
                // of all original code.
                mn.instructions.insert(new MethodInsnNode(INVOKESTATIC,
                        "com/mod/htgt6/client/loading/HTGT6LoadingScreen",
                        "finish", "()V", false));
                hookCount++;
            }
        }
        // Exactly one hook is required. Zero or more than one means the target class no longer
        // matches what this patch expects, so loading fails loudly instead of running
        // half-patched.
        if (hookCount != 1) {
            throw new IllegalStateException("FMLClientHandler loading-screen close hook count was " + hookCount);
        }
        LOGGER.info("HTGT6 installed the loading-screen completion hook");
        return write(cn);
    }

    private static byte[] transformSplashProgressForHTGT6(byte[] bytes) {
        ClassNode cn = read(bytes);
        int hookCount = 0;
        for (MethodNode mn : cn.methods) {
            if ("start".equals(mn.name) && "()V".equals(mn.desc)) {
                for (AbstractInsnNode insn : mn.instructions.toArray()) {
                    if (!(insn instanceof FieldInsnNode)) continue;
                    FieldInsnNode field = (FieldInsnNode) insn;
                    if (field.getOpcode() == PUTSTATIC
                            && "cpw/mods/fml/client/SplashProgress".equals(field.owner)
                            && "enabled".equals(field.name)
                            && "Z".equals(field.desc)) {
                        InsnList replacement = new InsnList();
                        replacement.add(new InsnNode(ICONST_0));
                        replacement.add(new FieldInsnNode(PUTSTATIC, "cpw/mods/fml/client/SplashProgress",
                                "enabled", "Z"));
                        // Inserted right after the original store, so whatever value start()
                        // computed is overwritten with false before any later code reads it. The
                        // break stops at the first store in this method.
                        mn.instructions.insert(field, replacement);
                        hookCount++;
                        break;
                    }
                }
            }
        }
        if (hookCount != 1) {
            throw new IllegalStateException("SplashProgress disable hook count was " + hookCount);
        }
        LOGGER.info("HTGT6 disabled the Forge splash thread in favor of its own renderer");
        return write(cn);
    }

    private static byte[] transformFmlDirectoryDiscoverer(byte[] bytes) {
        ClassNode cn = read(bytes);
        int replaced = 0;
        for (MethodNode mn : cn.methods) {
            // next is saved before any replacement, because set swaps the node out of the list and
            // the old node's links no longer lead forward.
            for (AbstractInsnNode insn = mn.instructions.getFirst(); insn != null; ) {
                AbstractInsnNode next = insn.getNext();
                if (insn instanceof MethodInsnNode) {
                    MethodInsnNode call = (MethodInsnNode) insn;
                    if (call.getOpcode() == INVOKEVIRTUAL
                            && "java/io/File".equals(call.owner)
                            && "listFiles".equals(call.name)
                            && "(Ljava/io/FileFilter;)[Ljava/io/File;".equals(call.desc)) {
                        // The static replacement takes the File receiver as its first argument, so
                        // the operands already on the stack (directory, then filter) line up
                        // without any extra instructions. safeListFiles must stay public and
                        // static because the rewritten FML class calls it directly.
                        mn.instructions.set(call, new MethodInsnNode(INVOKESTATIC,
                                "com/mod/htgt6/asm/HTGT6Transformer",
                                "safeListFiles",
                                "(Ljava/io/File;Ljava/io/FileFilter;)[Ljava/io/File;",
                                false));
                        replaced++;
                    }
                }
                insn = next;
            }
        }
        // When there is no listFiles call, the class is returned unchanged instead of being
        // rewritten.
        if (replaced == 0) {
            return bytes;
        }
        LOGGER.info("HTGT6 guarded FML directory discovery against unreadable classpath entries");
        return write(cn);
    }

    /**
     * Called from rewritten FML code in place of File.listFiles(FileFilter). A null result becomes
     * an empty array, so callers that loop over the result see no entries instead of failing.
     */
    public static File[] safeListFiles(File directory, FileFilter filter) {
        File[] content = directory.listFiles(filter);
        if (content != null) {
            return content;
        }
        LOGGER.warn("FML skipped unreadable or missing mod directory: {}", directory.getAbsolutePath());
        return new File[0];
    }

    private static byte[] transformEnderCoreMethodsForDev(byte[] bytes) {
        Object deobfuscated = Launch.blackboard == null ? null
                : Launch.blackboard.get("fml.deobfuscatedEnvironment");
        if (!Boolean.TRUE.equals(deobfuscated)) {
            return bytes;
        }
        if (System.getProperty("htgt6.devMcpMappings") != null) {
            return bytes;
        }

        ClassNode cn = read(bytes);
        int replaced = 0;
        for (MethodNode mn : cn.methods) {
            for (AbstractInsnNode insn : mn.instructions.toArray()) {
                if (insn instanceof MethodInsnNode) {
                    MethodInsnNode method = (MethodInsnNode) insn;
                    // Matched by name alone: owner and descriptor are not checked, so every
                    // reference with one of these SRG names is renamed.
                    String mcpName = enderCoreMcpMethod(method.name);
                    if (mcpName != null) {
                        method.name = mcpName;
                        replaced++;
                    }
                } else if (insn instanceof FieldInsnNode) {
                    FieldInsnNode field = (FieldInsnNode) insn;
                    String mcpName = enderCoreMcpField(field.name);
                    if (mcpName != null) {
                        field.name = mcpName;
                        replaced++;
                    }
                }
            }
        }
        // When nothing was renamed, the original bytes are returned untouched and the class is not
        // rewritten.
        if (replaced == 0) {
            return bytes;
        }
        LOGGER.info("HTGT6 remapped {} EnderCore SRG member reference(s) for the MCP dev runtime", replaced);
        return write(cn);
    }

    /**
     * Maps an SRG method name to its MCP name, or returns null when the name is not in the table.
     */
    private static String enderCoreMcpMethod(String srg) {
        if ("func_77973_b".equals(srg)) return "getItem";
        if ("func_77613_e".equals(srg)) return "getRarity";
        if ("func_75216_d".equals(srg)) return "getHasStack";
        if ("func_75211_c".equals(srg)) return "getStack";
        if ("func_77946_l".equals(srg)) return "copy";
        if ("func_75220_a".equals(srg)) return "onSlotChange";
        if ("func_145954_b".equals(srg)) return "isItemFuel";
        if ("func_77602_a".equals(srg)) return "smelting";
        if ("func_151395_a".equals(srg)) return "getSmeltingResult";
        if ("func_75215_d".equals(srg)) return "putStack";
        if ("func_75218_e".equals(srg)) return "onSlotChanged";
        if ("func_82870_a".equals(srg)) return "onPickupFromSlot";
        if ("func_77985_e".equals(srg)) return "isStackable";
        if ("func_77981_g".equals(srg)) return "getHasSubtypes";
        if ("func_77960_j".equals(srg)) return "getItemDamage";
        if ("func_77970_a".equals(srg)) return "areItemStackTagsEqual";
        if ("func_77976_d".equals(srg)) return "getMaxStackSize";
        return null;
    }

    /**
     * Maps an SRG field name to its MCP name, or returns null when the name is not in the table.
     */
    private static String enderCoreMcpField(String srg) {
        if ("field_77138_c".equals(srg)) return "FLAT";
        if ("field_77137_b".equals(srg)) return "DEFAULT";
        if ("field_75151_b".equals(srg)) return "inventorySlots";
        if ("field_77994_a".equals(srg)) return "stackSize";
        return null;
    }

    private static byte[] transformOpenModsFramebufferHooksForDev(byte[] bytes) {
        Object deobfuscated = Launch.blackboard == null ? null
                : Launch.blackboard.get("fml.deobfuscatedEnvironment");
        if (!Boolean.TRUE.equals(deobfuscated)) {
            return bytes;
        }
        if (System.getProperty("htgt6.devMcpMappings") != null) {
            return bytes;
        }

        ClassNode cn = read(bytes);
        int replaced = 0;
        for (MethodNode mn : cn.methods) {
            for (AbstractInsnNode insn : mn.instructions.toArray()) {
                if (insn instanceof FieldInsnNode) {
                    FieldInsnNode field = (FieldInsnNode) insn;
                    // Unlike the EnderCore remap, this one also checks owner and descriptor, so
                    // only the int field on Framebuffer is renamed.
                    if ("net/minecraft/client/shader/Framebuffer".equals(field.owner)
                            && "field_147624_h".equals(field.name)
                            && "I".equals(field.desc)) {
                        field.name = "depthBuffer";
                        replaced++;
                    }
                }
            }
        }
        if (replaced == 0) {
            return bytes;
        }
        LOGGER.info("HTGT6 remapped {} OpenMods framebuffer SRG reference(s) for the MCP dev runtime", replaced);
        return write(cn);
    }

    private static byte[] transformCrashReportForDev(byte[] bytes) {
        Object deobfuscated = Launch.blackboard == null ? null
                : Launch.blackboard.get("fml.deobfuscatedEnvironment");
        if (!Boolean.TRUE.equals(deobfuscated)) {
            return bytes;
        }
        if (System.getProperty("htgt6.devMcpMappings") != null) {
            return bytes;
        }

        String createDescriptor = "(Ljava/lang/Throwable;Ljava/lang/String;)"
                + "Lnet/minecraft/crash/CrashReport;";
        String causeDescriptor = "()Ljava/lang/Throwable;";
        String categoryDescriptor = "(Ljava/lang/String;)Lnet/minecraft/crash/CrashReportCategory;";
        ClassNode cn = read(bytes);
        boolean addCreate = true;
        boolean addCause = true;
        boolean addCategory = true;
        // A bridge is added only when no method with that exact name and descriptor exists, so a
        // class that already has the SRG member does not get a duplicate.
        for (MethodNode mn : cn.methods) {
            if ("func_85055_a".equals(mn.name) && createDescriptor.equals(mn.desc)) {
                addCreate = false;
            }
            if ("func_71505_b".equals(mn.name) && causeDescriptor.equals(mn.desc)) {
                addCause = false;
            }
            if ("func_85058_a".equals(mn.name) && categoryDescriptor.equals(mn.desc)) {
                addCategory = false;
            }
        }

        if (addCreate) {
            // Static bridge: the two arguments are in slots 0 and 1 and are forwarded unchanged to
            // makeCrashReport. Both of them fill a stack of 2.
            MethodNode bridge = new MethodNode(ACC_PUBLIC | ACC_STATIC,
                    "func_85055_a", createDescriptor, null, null);
            bridge.instructions.add(new VarInsnNode(ALOAD, 0));
            bridge.instructions.add(new VarInsnNode(ALOAD, 1));
            bridge.instructions.add(new MethodInsnNode(INVOKESTATIC,
                    cn.name, "makeCrashReport", createDescriptor, false));
            bridge.instructions.add(new InsnNode(ARETURN));
            bridge.maxStack = 2;
            bridge.maxLocals = 2;
            cn.methods.add(bridge);
        }
        if (addCause) {
            // Instance bridge: slot 0 is this, which is the only value needed on the stack for the
            // virtual call.
            MethodNode bridge = new MethodNode(ACC_PUBLIC,
                    "func_71505_b", causeDescriptor, null, null);
            bridge.instructions.add(new VarInsnNode(ALOAD, 0));
            bridge.instructions.add(new MethodInsnNode(INVOKEVIRTUAL,
                    cn.name, "getCrashCause", causeDescriptor, false));
            bridge.instructions.add(new InsnNode(ARETURN));
            bridge.maxStack = 1;
            bridge.maxLocals = 1;
            cn.methods.add(bridge);
        }
        if (addCategory) {
            MethodNode bridge = new MethodNode(ACC_PUBLIC,
                    "func_85058_a", categoryDescriptor, null, null);
            bridge.instructions.add(new VarInsnNode(ALOAD, 0));
            bridge.instructions.add(new VarInsnNode(ALOAD, 1));
            bridge.instructions.add(new MethodInsnNode(INVOKEVIRTUAL,
                    cn.name, "makeCategory", categoryDescriptor, false));
            bridge.instructions.add(new InsnNode(ARETURN));
            bridge.maxStack = 2;
            bridge.maxLocals = 2;
            cn.methods.add(bridge);
        }
        // When every bridge already existed, nothing was added, so the original bytes are
        // returned.
        if (!addCreate && !addCause && !addCategory) {
            return bytes;
        }
        LOGGER.info("HTGT6 added CrashReport SRG bridge(s) for the MCP dev runtime");
        return write(cn);
    }

    private static byte[] transformCrashReportCategoryForDev(byte[] bytes) {
        Object deobfuscated = Launch.blackboard == null ? null
                : Launch.blackboard.get("fml.deobfuscatedEnvironment");
        if (!Boolean.TRUE.equals(deobfuscated)) {
            return bytes;
        }
        if (System.getProperty("htgt6.devMcpMappings") != null) {
            return bytes;
        }

        String callableDesc = "(Ljava/lang/String;Ljava/util/concurrent/Callable;)V";
        String valueDesc = "(Ljava/lang/String;Ljava/lang/Object;)V";
        ClassNode cn = read(bytes);
        boolean addCallable = true;
        boolean addValue = true;
        for (MethodNode mn : cn.methods) {
            if ("func_71500_a".equals(mn.name) && callableDesc.equals(mn.desc)) {
                addCallable = false;
            }
            if ("func_71507_a".equals(mn.name) && valueDesc.equals(mn.desc)) {
                addValue = false;
            }
        }

        // Three slots: this, the name and the callable. All three are on the stack at the call, so
        // maxStack and maxLocals are both 3.
        if (addCallable) {
            MethodNode bridge = new MethodNode(ACC_PUBLIC,
                    "func_71500_a", callableDesc, null, null);
            bridge.instructions.add(new VarInsnNode(ALOAD, 0));
            bridge.instructions.add(new VarInsnNode(ALOAD, 1));
            bridge.instructions.add(new VarInsnNode(ALOAD, 2));
            bridge.instructions.add(new MethodInsnNode(INVOKEVIRTUAL,
                    cn.name, "addCrashSectionCallable", callableDesc, false));
            bridge.instructions.add(new InsnNode(RETURN));
            bridge.maxStack = 3;
            bridge.maxLocals = 3;
            cn.methods.add(bridge);
        }
        if (addValue) {
            MethodNode bridge = new MethodNode(ACC_PUBLIC,
                    "func_71507_a", valueDesc, null, null);
            bridge.instructions.add(new VarInsnNode(ALOAD, 0));
            bridge.instructions.add(new VarInsnNode(ALOAD, 1));
            bridge.instructions.add(new VarInsnNode(ALOAD, 2));
            bridge.instructions.add(new MethodInsnNode(INVOKEVIRTUAL,
                    cn.name, "addCrashSection", valueDesc, false));
            bridge.instructions.add(new InsnNode(RETURN));
            bridge.maxStack = 3;
            bridge.maxLocals = 3;
            cn.methods.add(bridge);
        }
        // When both bridges already existed, nothing was added, so the original bytes are
        // returned.
        if (!addCallable && !addValue) {
            return bytes;
        }
        LOGGER.info("HTGT6 added the CrashReportCategory SRG bridge for the MCP dev runtime");
        return write(cn);
    }

    private static byte[] transformModelBipedTridentPose(byte[] bytes) {
        ClassNode cn = read(bytes);
        int patchedReturns = 0;
        for (MethodNode mn : cn.methods) {
            if (("setRotationAngles".equals(mn.name) || "func_78087_a".equals(mn.name))
                    && "(FFFFFFLnet/minecraft/entity/Entity;)V".equals(mn.desc)) {
                for (AbstractInsnNode insn : mn.instructions.toArray()) {
                    if (insn.getOpcode() != RETURN) continue;
                    InsnList hooks = new InsnList();
                    // Swimming model pose, then trident pose
                    hooks.add(new VarInsnNode(ALOAD, 0));
                    // Slot 7 is the Entity parameter: slot 0 is this, and slots 1 to 6 hold the
                    // six float parameters. FLOAD 1 and FLOAD 3 pass the first and third floats.
                    hooks.add(new VarInsnNode(ALOAD, 7));
                    hooks.add(new VarInsnNode(FLOAD, 1));
                    hooks.add(new VarInsnNode(FLOAD, 3));
                    hooks.add(new MethodInsnNode(INVOKESTATIC,
                            "com/mod/htgt6/minecraft1202/Module/Client/Aquatic/SwimmingPlayerRenderer120",
                            "model",
                            "(Lnet/minecraft/client/model/ModelBiped;Lnet/minecraft/entity/Entity;FF)V",
                            false));
                    hooks.add(new VarInsnNode(ALOAD, 0));
                    hooks.add(new VarInsnNode(ALOAD, 7));
                    hooks.add(new MethodInsnNode(INVOKESTATIC,
                            "com/mod/htgt6/minecraft1202/Module/Client/Shared/TridentPlayerPoseHooks",
                            "apply",
                            "(Lnet/minecraft/client/model/ModelBiped;Lnet/minecraft/entity/Entity;)V",
                            false));
                    // Crossbow arm pose, applied last.
                    hooks.add(new VarInsnNode(ALOAD, 0));
                    hooks.add(new VarInsnNode(ALOAD, 7));
                    hooks.add(new MethodInsnNode(INVOKESTATIC,
                            "com/mod/htgt6/minecraft1202/Module/Client/Shared/CrossbowPlayerPoseHooks142",
                            "apply",
                            "(Lnet/minecraft/client/model/ModelBiped;Lnet/minecraft/entity/Entity;)V",
                            false));
                    // Inserted before every RETURN, so each exit path gets the poses. The loop
                    // walks a toArray snapshot, so the inserted instructions are not visited
                    // again.
                    mn.instructions.insertBefore(insn, hooks);
                    patchedReturns++;
                }
            }
        }
        // At least one RETURN must be patched. More than one is allowed, because each exit gets
        // its own copy of the hooks.
        if (patchedReturns == 0) {
            throw new IllegalStateException("ModelBiped trident THROW_SPEAR hook was not applied");
        }
        LOGGER.info("HTGT6 added Minecraft 1.20.2 trident and crossbow player arm poses");
        return write(cn);
    }

    private static byte[] transformRenderPlayerElytra(byte[] bytes) {
        ClassNode cn = read(bytes);
        int patchedReturns = 0;
        for (MethodNode mn : cn.methods) {
            if (("rotateCorpse".equals(mn.name) || "func_77043_a".equals(mn.name))
                    && "(Lnet/minecraft/client/entity/AbstractClientPlayer;FFF)V".equals(mn.desc)) {
                for (AbstractInsnNode insn : mn.instructions.toArray()) {
                    if (insn.getOpcode() != RETURN) continue;
                    InsnList hook = new InsnList();
                    // Slot 1 is the player parameter and slot 4 is the last float. The hook passes
                    // an AbstractClientPlayer where EntityPlayer is declared, which the verifier
                    // accepts because it is a subclass.
                    hook.add(new VarInsnNode(ALOAD, 1));
                    hook.add(new VarInsnNode(FLOAD, 4));
                    hook.add(new MethodInsnNode(INVOKESTATIC,
                            "com/mod/htgt6/minecraft1202/Module/Client/Combat/ElytraPlayerRenderer",
                            "applyFlightRotation",
                            "(Lnet/minecraft/entity/player/EntityPlayer;F)V",
                            false));
                    // Runs after the elytra rotation, so the swimming rotation is applied on top
                    // of it.
                    hook.add(new VarInsnNode(ALOAD, 1));
                    hook.add(new VarInsnNode(FLOAD, 4));
                    hook.add(new MethodInsnNode(INVOKESTATIC,
                            "com/mod/htgt6/minecraft1202/Module/Client/Aquatic/SwimmingPlayerRenderer120",
                            "rotate",
                            "(Lnet/minecraft/entity/player/EntityPlayer;F)V",
                            false));
                    mn.instructions.insertBefore(insn, hook);
                    patchedReturns++;
                }
            }
        }
        if (patchedReturns == 0) {
            throw new IllegalStateException("RenderPlayer Elytra rotation hook was not applied");
        }
        LOGGER.info("HTGT6 added the Minecraft 1.12 fall-flying player rotation");
        return write(cn);
    }

    private static byte[] transformSaveDirectoryLookup(byte[] bytes) {
        ClassNode cn = read(bytes);
        for (MethodNode mn : cn.methods) {
            if (!"getCurrentSaveRootDirectory".equals(mn.name)
                    || !"()Ljava/io/File;".equals(mn.desc)) continue;

            // The whole body is replaced. Try/catch blocks and local variable entries are cleared
            // too, because they point at labels that no longer exist.
            mn.instructions.clear();
            mn.tryCatchBlocks.clear();
            if (mn.localVariables != null) {
                mn.localVariables.clear();
            }
            mn.instructions.add(new MethodInsnNode(INVOKESTATIC,
                    "com/mod/htgt6/asm/WorldSaveDirectoryHooks",
                    "current",
                    "()Ljava/io/File;",
                    false));
            mn.instructions.add(new InsnNode(ARETURN));
            LOGGER.info("HTGT6 removed session.lock writes from Forge save-directory lookup");
            // Returns after the first matching method. The method throws only if no method with
            // this name and descriptor exists.
            return write(cn);
        }
        throw new IllegalStateException("Forge save-directory lookup method not found");
    }

    private static byte[] transformSaveHandler(byte[] bytes) {
        ClassNode cn = read(bytes);
        int patched = 0;
        for (MethodNode mn : cn.methods) {
            if (!"()Lnet/minecraft/world/storage/WorldInfo;".equals(mn.desc)
                    || (!"loadWorldInfo".equals(mn.name) && !"func_75757_d".equals(mn.name))) continue;

            for (AbstractInsnNode insn : mn.instructions.toArray()) {
                if (!(insn instanceof MethodInsnNode)) continue;
                MethodInsnNode method = (MethodInsnNode) insn;
                if (("confirmBackupLevelDatUse".equals(method.name)
                        || "func_152372_a".equals(method.name))
                        && "(Lnet/minecraft/world/storage/SaveHandler;)V".equals(method.desc)) {
                    // The original call was virtual on FMLCommonHandler with a (SaveHandler)V
                    // descriptor. Made static, the receiver becomes the first argument, which is
                    // why the new descriptor starts with FMLCommonHandler. The target must stay
                    // public and static.
                    method.setOpcode(INVOKESTATIC);
                    method.owner = "com/mod/htgt6/asm/HTGT6Transformer";
                    method.name = "confirmBackupIfPrimaryExists";
                    method.desc = "(Lcpw/mods/fml/common/FMLCommonHandler;"
                            + "Lnet/minecraft/world/storage/SaveHandler;)V";
                    method.itf = false;
                    patched++;
                }
            }
        }
        // Exactly one call site must be rewritten. Any other count fails class loading.
        if (patched != 1) {
            throw new IllegalStateException("SaveHandler backup guard was not applied: " + patched);
        }
        LOGGER.info("HTGT6 guarded Forge backup confirmation when level.dat is absent");
        return write(cn);
    }

    /**
     * Forwards to the real confirmation only when level.dat is a regular file in the handler's
     * directory. A null handler, a null directory or an absent level.dat skip the prompt, and only
     * the last two log it.
     */
    public static void confirmBackupIfPrimaryExists(FMLCommonHandler common, SaveHandler handler) {
        if (common == null || handler == null) return;
        File directory = handler.func_75765_b();
        if (directory != null && new File(directory, "level.dat").isFile()) {
            common.confirmBackupLevelDatUse(handler);
        } else {
            LOGGER.info("Skipping Forge backup prompt because level.dat is absent in {}", directory);
        }
    }
}
