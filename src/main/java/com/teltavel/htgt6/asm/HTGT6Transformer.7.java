package com.teltavel.htgt6.asm;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaHeight120;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.inventory.ContainerPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.common.config.ConfigCategory;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.common.config.Property;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.opengl.Display;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class HTGT6Transformer implements IClassTransformer {

    private static final Logger LOGGER = LogManager.getLogger("HTGT6-ASM");

    private static byte[] transformKeyBindingInventoryTweaksCompat(byte[] basicClass) {
        ClassNode cn = read(basicClass);
        int found = 0;
        for (FieldNode field : cn.fields) {
            if (!"I".equals(field.desc)
                    || !("keyCode".equals(field.name) || "field_74512_d".equals(field.name))) {
                continue;
            }
            // Access flags are cleared before ACC_PUBLIC is set, so a field never carries two
            // visibility flags; package-private needs no flag to clear.
            field.access &= ~(Opcodes.ACC_PRIVATE | Opcodes.ACC_PROTECTED);
            field.access |= Opcodes.ACC_PUBLIC;
            found++;
        }
        // Exactly one int field with either name must exist; a missing or doubled field stops
        // loading.
        if (found != 1) {
            throw new IllegalStateException("Inventory Tweaks KeyBinding access fix count was " + found);
        }
        LOGGER.info("HTGT6 exposed KeyBinding.keyCode for Inventory Tweaks runClient compatibility");
        return write(cn);
    }

    private static byte[] transformVillageNamesTradeMonitor(byte[] basicClass) {
        ClassNode cn = read(basicClass);
        int found = 0;
        for (MethodNode method : cn.methods) {
            if (!"monitorVillagerTrades".equals(method.name)
                    || !"(Lnet/minecraft/entity/passive/EntityVillager;)V".equals(method.desc)) {
                continue;
            }
            replaceWithReturn(method);
            found++;
        }
        // Exactly one method must match; none or several stops loading.
        if (found != 1) {
            throw new IllegalStateException("Village Names trade-monitor compatibility fix count was " + found);
        }
        LOGGER.info("HTGT6 disabled Village Names' duplicate modern villager trade monitor");
        return write(cn);
    }

    private static byte[] transformVillageNamesEntityMonitor(byte[] basicClass) {
        ClassNode cn = read(basicClass);
        int found = 0;
        for (MethodNode method : cn.methods) {
            if (!"onLivingUpdateEvent".equals(method.name)
                    || !"(Lnet/minecraftforge/event/entity/living/LivingEvent$LivingUpdateEvent;)V"
                    .equals(method.desc)) {
                continue;
            }
            // Return early when the event entity is exactly a vanilla EntityVillager.
            LabelNode continueNormally = new LabelNode();
            InsnList guard = new InsnList();
            guard.add(new VarInsnNode(Opcodes.ALOAD, 1));
            guard.add(new FieldInsnNode(
                    Opcodes.GETFIELD,
                    "net/minecraftforge/event/entity/living/LivingEvent$LivingUpdateEvent",
                    "entity",
                    "Lnet/minecraft/entity/Entity;"));
            guard.add(new MethodInsnNode(
                    Opcodes.INVOKEVIRTUAL,
                    "java/lang/Object",
                    "getClass",
                    "()Ljava/lang/Class;",
                    false));
            guard.add(new LdcInsnNode(Type.getObjectType("net/minecraft/entity/passive/EntityVillager")));
            // Class references are compared by identity, so a subclass of EntityVillager has a
            // different Class object and still runs the original body.
            guard.add(new JumpInsnNode(Opcodes.IF_ACMPNE, continueNormally));
            guard.add(new InsnNode(Opcodes.RETURN));
            guard.add(continueNormally);
            // Inserted at the start of the method, so the check runs before any original
            // instruction.
            method.instructions.insert(guard);
            found++;
        }
        // Exactly one matching handler is expected; none or several stops loading.
        if (found != 1) {
            throw new IllegalStateException(
                    "Village Names living villager monitor compatibility fix count was " + found);
        }
        LOGGER.info("HTGT6 disabled Village Names' per-tick vanilla villager monitor; skin tracking remains active");
        return write(cn);
    }

    private static byte[] transformWindowTitleWriter(byte[] basicClass, String name) {
        ClassNode cn = read(basicClass);
        int rewritten = rewriteWindowTitleCalls(cn);

        // Zero rewrites stops loading; any positive count is accepted.
        if (rewritten == 0) {
            throw new IllegalStateException("Window-title writer did not contain Display.setTitle: " + name);
        }
        LOGGER.info("HTGT6 redirected {} window-title write(s) in {}", rewritten, name);
        return write(cn);
    }

    private static int rewriteWindowTitleCalls(ClassNode cn) {
        int rewritten = 0;
        for (MethodNode method : cn.methods) {
            for (AbstractInsnNode node : method.instructions.toArray()) {
                if (!(node instanceof MethodInsnNode)) {
                    continue;
                }
                MethodInsnNode call = (MethodInsnNode) node;
                if (call.getOpcode() == Opcodes.INVOKESTATIC
                        && "org/lwjgl/opengl/Display".equals(call.owner)
                        && "setTitle".equals(call.name)
                        && "(Ljava/lang/String;)V".equals(call.desc)) {
                    // Display.setTitle and setWindowTitle share the (Ljava/lang/String;)V
                    // descriptor, so the string already on the stack becomes the argument and only
                    // the owner and name change.
                    call.owner = "com/mod/htgt6/asm/HTGT6Transformer";
                    call.name = "setWindowTitle";
                    call.itf = false;
                    rewritten++;
                }
            }
        }
        return rewritten;
    }

    /**
     * The title passed in is discarded; the configured title is always written instead.
     */
    public static void setWindowTitle(String ignored) {
        Display.setTitle(HTGT6Config.WINDOW_TITLE);
    }

    public static int getPickBlockContainerSize112(List slots) {
        // Caps the count at 45; a null list gives 45, and the 46-slot player list also gives 45.
        return slots == null ? 45 : Math.min(45, slots.size());
    }

    private static byte[] transformCreativeOffhandValidation112(byte[] basicClass) {
        ClassNode cn = read(basicClass);
        int found = 0;
        for (MethodNode mn : cn.methods) {
            // Matches both the readable and the func_ method name, with the same descriptor.
            if (!"(Lnet/minecraft/network/play/client/C10PacketCreativeInventoryAction;)V".equals(mn.desc)
                    || !("processCreativeInventoryAction".equals(mn.name)
                    || "func_147344_a".equals(mn.name))) {
                continue;
            }
            for (AbstractInsnNode node : mn.instructions.toArray()) {
                if (!(node instanceof MethodInsnNode)) {
                    continue;
                }
                MethodInsnNode call = (MethodInsnNode) node;
                if (call.getOpcode() == Opcodes.INVOKESTATIC
                        && "net/minecraft/entity/player/InventoryPlayer".equals(call.owner)
                        && ("getHotbarSize".equals(call.name) || "func_70451_h".equals(call.name))
                        && "()I".equals(call.desc)) {
                    call.owner = "com/mod/htgt6/asm/HTGT6Transformer";
                    call.name = "getCreativeValidationSize112";
                    call.itf = false;
                    found++;
                }
            }
        }

        // Exactly one hotbar-size call is expected in the handler; none or several stops loading.
        if (found != 1) {
            throw new IllegalStateException("Creative OFF_HAND server validation fix was not applied: " + found);
        }
        LOGGER.info("HTGT6 allowed authoritative creative updates for OFF_HAND slot 45");
        return write(cn);
    }

    public static int getCreativeValidationSize112() {
        return 10;
    }

    private static byte[] transformMissingPlacementSlotGuard(byte[] basicClass) {
        ClassNode cn = read(basicClass);
        int patches = 0;
        for (MethodNode mn : cn.methods) {
            if (!"(Lnet/minecraft/network/play/client/C08PacketPlayerBlockPlacement;)V".equals(mn.desc)
                    || !("processPlayerBlockPlacement".equals(mn.name)
                    || "func_147346_a".equals(mn.name))) {
                continue;
            }
            for (AbstractInsnNode node : mn.instructions.toArray()) {
                if (!(node instanceof MethodInsnNode)) {
                    continue;
                }
                MethodInsnNode call = (MethodInsnNode) node;
                if (!"net/minecraft/inventory/Container".equals(call.owner)
                        || !("getSlotFromInventory".equals(call.name)
                        || "func_75147_a".equals(call.name))
                        || !"(Lnet/minecraft/inventory/IInventory;I)Lnet/minecraft/inventory/Slot;"
                        .equals(call.desc)) {
                    continue;
                }
                // Skip labels, line numbers and frames to reach the store of the returned Slot.
                AbstractInsnNode storeNode = call.getNext();
                // Labels, line numbers and frames report an opcode of -1, so this loop stops at
                // the first real instruction after the call.
                while (storeNode != null && storeNode.getOpcode() < 0) {
                    storeNode = storeNode.getNext();
                }
                // Only a result stored straight into a local can be guarded; any other use of the
                // returned Slot is left alone and is not counted.
                if (!(storeNode instanceof VarInsnNode)
                        || storeNode.getOpcode() != Opcodes.ASTORE) {
                    continue;
                }

                int slotLocal = ((VarInsnNode) storeNode).var;
                LabelNode present = new LabelNode();
                InsnList guard = new InsnList();
                guard.add(new VarInsnNode(Opcodes.ALOAD, slotLocal));
                guard.add(new JumpInsnNode(Opcodes.IFNONNULL, present));
                guard.add(new VarInsnNode(Opcodes.ALOAD, 0));
                guard.add(new MethodInsnNode(
                        Opcodes.INVOKESTATIC,
                        "com/mod/htgt6/asm/HTGT6Transformer",
                        "recoverMissingPlacementSlot",
                        "(Ljava/lang/Object;)V",
                        false));
                guard.add(new InsnNode(Opcodes.RETURN));
                guard.add(present);
                // The guard goes after the ASTORE so the local already holds the Slot when it is
                // tested. A null Slot calls the recovery hook and returns from the void handler; a
                // non-null one jumps to "present" and the original code continues.
                mn.instructions.insert(storeNode, guard);
                patches++;
            }
        }

        // Exactly one guarded call site is expected; none or several stops the class from loading
        // instead of running half patched.
        if (patches != 1) {
            throw new IllegalStateException(
                    "NetHandlerPlayServer missing placement-slot guard count=" + patches + ", expected=1");
        }
        LOGGER.info("HTGT6 guarded ModularUI placement synchronization against a missing hotbar Slot");
        return write(cn);
    }

    /**
     * Called from the injected guard with (Ljava/lang/Object;)V, so it must stay public static
     * with this signature. A null or non-handler argument fails the instanceof test and does
     * nothing.
     */
    public static void recoverMissingPlacementSlot(Object handlerObject) {
        if (!(handlerObject instanceof NetHandlerPlayServer)) {
            return;
        }
        NetHandlerPlayServer handler = (NetHandlerPlayServer) handlerObject;
        if (handler.field_147369_b == null) {
            return;
        }
        handler.field_147369_b.field_71137_h = false;
        if (handler.field_147369_b.field_71070_bA != null) {
            handler.field_147369_b.field_71070_bA.func_75142_b();
        }
    }

    /**
     * Needs exactly 46 slots, because every index from 0 to 45 is positioned below. Pitch is 18
     * pixels: 1-4 form a 2x2 grid at x 98/116 and y 18/36, 5-8 a column at x 8, and 9-35 three
     * rows of nine from y 84, e.g. index 13 goes to (80, 84). 36-44 form the row at y 142.
     */
    public static void layoutPlayerContainer112(ContainerPlayer container) {
        if (container == null || container.field_75151_b == null
                || container.field_75151_b.size() != 46) {
            throw new IllegalStateException("Expected the 46-slot Minecraft 1.12 player container");
        }

        List slots = container.field_75151_b;
        setSlotPosition(slots, 0, 154, 28);
        for (int index = 1; index <= 4; index++) {
            int craft = index - 1;
            setSlotPosition(slots, index, 98 + (craft % 2) * 18, 18 + (craft / 2) * 18);
        }
        for (int index = 5; index <= 8; index++) {
            setSlotPosition(slots, index, 8, 8 + (index - 5) * 18);
        }
        for (int index = 9; index <= 35; index++) {
            int inventory = index - 9;
            setSlotPosition(slots, index, 8 + (inventory % 9) * 18, 84 + (inventory / 9) * 18);
        }
        for (int index = 36; index <= 44; index++) {
            setSlotPosition(slots, index, 8 + (index - 36) * 18, 142);
        }
        setSlotPosition(slots, 45, 77, 62);
    }

    private static void setSlotPosition(List slots, int index, int x, int y) {
        Slot slot = (Slot) slots.get(index);
        slot.field_75223_e = x;
        slot.field_75221_f = y;
    }

    private static byte[] transformWorldProviderHeight120(byte[] basicClass) {
        ClassNode cn = read(basicClass);
        int patches = 0;
        for (MethodNode mn : cn.methods) {
            if (!"()I".equals(mn.desc)) {
                continue;
            }
            String hook;
            if ("getHeight".equals(mn.name)) {
                hook = "worldProviderHeight120";
            } else if ("getActualHeight".equals(mn.name)) {
                hook = "worldProviderActualHeight120";
            } else {
                continue;
            }

            // The whole body is replaced, so old try/catch ranges and local variable entries would
            // point at labels that no longer exist.
            mn.instructions.clear();
            mn.tryCatchBlocks.clear();
            mn.localVariables = null;
            mn.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
            mn.instructions.add(new MethodInsnNode(
                    Opcodes.INVOKESTATIC,
                    "com/mod/htgt6/asm/HTGT6Transformer",
                    hook,
                    "(Lnet/minecraft/world/WorldProvider;)I",
                    false));
            mn.instructions.add(new InsnNode(Opcodes.IRETURN));
            // One stack slot holds this, then the int result; the only local is this.
            mn.maxStack = 1;
            mn.maxLocals = 1;
            patches++;
        }

        // Both getHeight and getActualHeight must be found exactly once each; any other count
        // stops loading.
        if (patches != 2) {
            throw new IllegalStateException("WorldProvider height seams patched=" + patches + ", expected=2");
        }
        LOGGER.info("HTGT6 installed dormant conditional Futura WorldProvider height seams");
        return write(cn);
    }

    public static int worldProviderHeight120(WorldProvider provider) {
        return FuturaHeight120.height(provider == null ? null : provider.field_76579_a);
    }

    public static int worldProviderActualHeight120(WorldProvider provider) {
        return FuturaHeight120.actualHeight(provider);
    }

    private static byte[] transformWorldProviderEnd(byte[] basicClass) {
        ClassNode cn = read(basicClass);
        int patched = 0;
        for (MethodNode mn : cn.methods) {
            if (!"()Lnet/minecraft/world/chunk/IChunkProvider;".equals(mn.desc)
                    || (!"createChunkGenerator".equals(mn.name)
                    && !"func_76555_c".equals(mn.name))) {
                continue;
            }
            mn.instructions.clear();
            mn.tryCatchBlocks.clear();
            mn.localVariables = null;
            mn.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
            mn.instructions.add(new MethodInsnNode(
                    Opcodes.INVOKESTATIC,
                    "com/mod/htgt6/minecraft1202/Module/Events/Combat/EndUpdateHooks",
                    "createChunkProvider",
                    "(Lnet/minecraft/world/WorldProvider;)Lnet/minecraft/world/chunk/IChunkProvider;",
                    false));
            mn.instructions.add(new InsnNode(Opcodes.ARETURN));
            mn.maxStack = 1;
            mn.maxLocals = 1;
            patched++;
        }
        // One or more matches are accepted, so both the readable and the func_ name may be
        // patched.
        if (patched == 0) {
            throw new IllegalStateException("WorldProviderEnd chunk-provider method was not found");
        }
        LOGGER.info("HTGT6 replaced the 1.7 End terrain provider with the Minecraft 1.9 provider");
        return write(cn);
    }

    private static byte[] transformGTWaterBlock(byte[] basicClass, String name) {
        ClassNode cn = read(basicClass);
        boolean changed = false;
        String neighborDesc = "(Lnet/minecraft/world/World;IIILnet/minecraft/block/Block;)V";

        for (MethodNode mn : cn.methods) {
            if ("gregtech/blocks/fluids/BlockOcean".equals(name)
                    && "getLightOpacity".equals(mn.name)
                    && "(Lnet/minecraft/world/IBlockAccess;III)I".equals(mn.desc)) {
                replaceWithInt(mn, 3);
                changed = true;
                continue;
            }

            if (("onNeighborBlockChange".equals(mn.name)
                    || "func_149695_a".equals(mn.name))
                    && neighborDesc.equals(mn.desc)) {
                replaceWithReturn(mn);
                changed = true;
            } else if (("onBlockAdded".equals(mn.name)
                    || "func_149726_b".equals(mn.name))
                    && "(Lnet/minecraft/world/World;III)V".equals(mn.desc)) {
                replaceWithReturn(mn);
                changed = true;
            } else if (("updateTick".equals(mn.name)
                    || "func_149674_a".equals(mn.name)
                    || ("gregtech/blocks/fluids/BlockWaterlike".equals(name)
                            && "updateFlow".equals(mn.name)))
                    && "(Lnet/minecraft/world/World;IIILjava/util/Random;)V".equals(mn.desc)) {
                replaceWithReturn(mn);
                changed = true;
            }
        }

        // Add empty overrides for the tick methods the class does not declare itself.
        if ("gregtech/blocks/fluids/BlockWaterlike".equals(name)) {
            // If any method carries a func_ name, the class uses those names, and the added
            // overrides must use them too or they will not override anything.
            boolean srg = false;
            for (MethodNode method : cn.methods)
                if (method.name.startsWith("func_"))
                    srg = true;
            String[] names = srg
                    ? new String[] { "func_149695_a", "func_149726_b", "func_149674_a" }
                    : new String[] { "onNeighborBlockChange", "onBlockAdded", "updateTick" };
            for (int i = 0; i < names.length; i++) {
                String desc = i == 0 ? neighborDesc
                        : i == 1 ? "(Lnet/minecraft/world/World;III)V"
                        : "(Lnet/minecraft/world/World;IIILjava/util/Random;)V";
                boolean present = false;
                for (MethodNode method : cn.methods) {
                    if (names[i].equals(method.name) && desc.equals(method.desc)) {
                        present = true;
                        break;
                    }
                }
                if (!present) {
                    MethodNode method = new MethodNode(Opcodes.ACC_PUBLIC, names[i], desc, null, null);
                    method.instructions.add(new InsnNode(Opcodes.RETURN));
                    method.maxStack = 0;
                    // Locals: this, World and three ints make 5; the neighbor method adds a Block
                    // and updateTick adds a Random, making 6.
                    method.maxLocals = i == 1 ? 5 : 6;
                    cn.methods.add(method);
                    changed = true;
                }
            }
        }

        if (changed) {
            LOGGER.info("HTGT6 disabled aggressive GT6 water ticks in {}", name);
        }
        // When nothing matched, the original bytes are returned unchanged.
        return changed ? write(cn) : basicClass;
    }

    public static int applyBiomeWaterColor(int originalColor, IBlockAccess world, int x, int z) {
        // When the config flag is off or there is no world, the color is returned untouched.
        if (!HTGT6Config.RUN_MINECRAFT_1_7_9999 || world == null) {
            return originalColor;
        }
        int biomeColor = getBiomeWaterColor(world, x, z);
        // Each channel is multiplied and scaled back to 0..255, e.g. 0xFF * 0x80 / 0xFF = 0x80.
        // The alpha byte is kept from the original color.
        int r = ((originalColor >> 16) & 0xFF) * ((biomeColor >> 16) & 0xFF) / 0xFF;
        int g = ((originalColor >> 8) & 0xFF) * ((biomeColor >> 8) & 0xFF) / 0xFF;
        int b = (originalColor & 0xFF) * (biomeColor & 0xFF) / 0xFF;
        return (originalColor & 0xFF000000) | (r << 16) | (g << 8) | b;
    }

    public static int getBiomeWaterColor(IBlockAccess world, int x, int z) {
        return getBiomeWaterColor(world, x, z, 0xFFFFFF);
    }

    public static int getBiomeWaterColor(IBlockAccess world, int x, int z, int fallback) {
        if (world == null) {
            return fallback;
        }
        int sumR = 0;
        int sumG = 0;
        int sumB = 0;
        // Averages the 3x3 block area around (x, z). A missing biome counts as the fallback color.
        for (int dz = -1; dz <= 1; dz++) {
            for (int dx = -1; dx <= 1; dx++) {
                BiomeGenBase biome = world.func_72807_a(x + dx, z + dz);
                int color = biome == null ? fallback : biome.getWaterColorMultiplier();
                sumR += (color >> 16) & 0xFF;
                sumG += (color >> 8) & 0xFF;
                sumB += color & 0xFF;
            }
        }
        // Nine channel values of at most 255 sum to at most 2295, so each average fits in 0..255.
        // The result has no alpha bits.
        return ((sumR / 9) << 16) | ((sumG / 9) << 8) | (sumB / 9);
    }

    private static byte[] transformGT6CauldronWashing(byte[] basicClass) {
        ClassNode cn = read(basicClass);
        String method = "(Lgregapi/oredict/OreDictPrefix;Lgregapi/oredict/OreDictMaterial;Lnet/minecraft/item/ItemStack;Lnet/minecraft/entity/item/EntityItem;)Lnet/minecraft/item/ItemStack;";
        int guards = 0;

        for (MethodNode mn : cn.methods) {
            if (!"onTickWorld".equals(mn.name) || !method.equals(mn.desc)) {
                continue;
            }
            for (AbstractInsnNode node : mn.instructions.toArray()) {
                if (!(node instanceof MethodInsnNode)) {
                    continue;
                }
                MethodInsnNode call = (MethodInsnNode) node;
                if (call.getOpcode() == Opcodes.INVOKEVIRTUAL
                        && "java/util/Random".equals(call.owner)
                        && "nextInt".equals(call.name)
                        && "(I)I".equals(call.desc)) {
                    // The hook goes before nextInt so the bound already on the stack passes
                    // through it first. Random.nextInt throws for a bound of zero or less; here
                    // such a bound becomes 1, and nextInt(1) returns 0.
                    mn.instructions.insertBefore(call, new MethodInsnNode(
                            Opcodes.INVOKESTATIC,
                            "com/mod/htgt6/asm/HTGT6Transformer",
                            "positiveRandomBound",
                            "(I)I",
                            false));
                    guards++;
                }
            }
        }

        if (guards == 0) {
            throw new IllegalStateException("GT6 OreDictListenerItem_Washing.onTickWorld was not found");
        }
        LOGGER.info("HTGT6 guarded {} GT6 Cauldron washing random bound(s)", guards);
        return write(cn);
    }

    public static int positiveRandomBound(int bound) {
        return bound > 0 ? bound : 1;
    }

    private static byte[] transformGT6WireStackSizeConfig(byte[] basicClass) {
        ClassNode cn = read(basicClass);
        String configuration = "net/minecraftforge/common/config/Configuration";
        String method = "(Ljava/lang/String;Ljava/lang/String;I)Lnet/minecraftforge/common/config/Property;";
        String replacement = "(Lnet/minecraftforge/common/config/Configuration;Ljava/lang/String;Ljava/lang/String;I)Lnet/minecraftforge/common/config/Property;";
        int redirects = 0;

        for (MethodNode mn : cn.methods) {
            for (AbstractInsnNode node : mn.instructions.toArray()) {
                if (!(node instanceof MethodInsnNode)) {
                    continue;
                }
                MethodInsnNode call = (MethodInsnNode) node;
                if (call.getOpcode() == Opcodes.INVOKEVIRTUAL
                        && configuration.equals(call.owner)
                        && "get".equals(call.name)
                        && method.equals(call.desc)) {
                    // Turning the virtual call into a static one leaves the stack as it was: the
                    // Configuration receiver, category, key and int default become the four
                    // arguments of the replacement, so only the opcode, owner, name and descriptor
                    // change.
                    call.setOpcode(Opcodes.INVOKESTATIC);
                    call.owner = "com/mod/htgt6/asm/HTGT6Transformer";
                    call.name = "getGT6StackSizeConfigProperty";
                    call.desc = replacement;
                    call.itf = false;
                    redirects++;
                }
            }
        }

        if (redirects == 0) {
            throw new IllegalStateException("GT_API integer Configuration.get call was not found");
        }
        LOGGER.info("HTGT6 redirected {} GT6 integer configuration lookup(s) for wire stack limits", redirects);
        return write(cn);
    }

    public static Property getGT6StackSizeConfigProperty(Configuration configuration, String category,
            String key, int defaultValue) {
        boolean stackSizeCategory = "stacksizes".equalsIgnoreCase(category);
        // A key counts as a wire key only inside the stacksizes category, matched without regard
        // to case.
        boolean wire = stackSizeCategory && isGT6WireStackSizeKey(key);
        // Wire and cable keys get 64 as their default, and set(64) then overrides any value
        // already in the file, so the caller always reads 64 for them.
        Property property = configuration.get(category, key, wire ? 64 : defaultValue);
        if (wire) {
            property.set(64);
        }
        if (stackSizeCategory) {
            ConfigCategory stackSizes = configuration.getCategory(category);
            // Iterates over a copy of the key set because entries are removed inside the loop.
            // Every wire or cable key is dropped from the category, including the one just looked
            // up; the Property object is still returned to the caller.
            for (String existing : new ArrayList<String>(stackSizes.keySet())) {
                if (isGT6WireStackSizeKey(existing)) {
                    stackSizes.remove(existing);
                }
            }
        }
        return property;
    }

    private static boolean isGT6WireStackSizeKey(String key) {
        if (key == null) {
            return false;
        }
        String normalized = key.toLowerCase(Locale.ROOT);
        // Case-insensitive prefix match: "WireFoo" and "cable_x" count, while "fooWire" does not.
        return normalized.startsWith("wire") || normalized.startsWith("cable");
    }
}
