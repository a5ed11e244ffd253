package com.teltavel.htgt6.asm;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Bountiful.EntityBountifulEndermite;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Frostburn.EntityFrostburnPolarBear;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Aquatic.AquaticEffects120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Aquatic.PlayerSwimming120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful.BountifulContent;
import java.lang.reflect.Field;
import java.util.Arrays;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityEnderPearl;
import net.minecraft.entity.monster.EntityEnderman;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraft.tileentity.TileEntityFurnace;
import net.minecraft.util.MathHelper;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.LocalVariableNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Every transformX method below throws IllegalStateException when the expected number of hook
 * sites is not found, so the class fails to load instead of running unpatched.
 */
public final class HTGT6Transformer implements IClassTransformer {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-ASM");

    private static Object getPacketBiomeIds(Object packet) {
            return getField(packet, "htgt6BiomeIds");
    }
    private static void putPacketBiomeIds(Object packet, Object value) { setField(packet, "htgt6BiomeIds", value); }
    /**
     * Walks from the runtime class up through its superclasses and tries each alias at each level;
     * returns null both for a null target and for a field found nowhere.
     */
    private static Object getField(Object target, String... names) {
            if (target == null) return null;
            for (Class<?> type = target.getClass(); type != null; type =
        type.getSuperclass()) for (String name : names) {
            try { Field field = type.getDeclaredField(name); field.setAccessible
        (true); return field.get(target); }
            catch (ReflectiveOperationException ignored) { }
        }
        return null;
    }
    /**
     * Looks only at fields declared on the runtime class itself, not on superclasses, and throws
     * if the name is absent.
     */
    private static void setField(Object target, String name, Object value) {
            try { Field field = target.getClass().getDeclaredField(name); field.setAccessible(true); field.set
        (target, value); }
            catch (ReflectiveOperationException e) { throw new IllegalStateException
        ("Missing transformed field " + name, e); }
    }
    /**
     * Unlike setField this walks superclasses; a missing alias moves on to the next one, but an
     * access failure stops at once.
     */
    private static void setNamedField(Object target, Object value, String... names) {
        if (target == null) throw new IllegalStateException("Cannot set field on null owner");
        for (Class<?> type = target.getClass(); type != null; type =
        type.getSuperclass()) {
            for (String name : names) {
                try { Field field = type.getDeclaredField(name); field.setAccessible
        (true); field.set(target, value); return; }
                catch (NoSuchFieldException ignored) { }
                catch (IllegalAccessException error) { throw new IllegalStateException
        ("Cannot set field " + name, error); }
            }
        }
        throw new IllegalStateException("Missing field aliases " + java.util.Arrays
        .toString(names));
    }
    /**
     * ASM internal names use slashes, so dotted names are converted before comparison; null
     * becomes the empty string.
     */
    private static String normalizeClassName(String name) { return name == null ?
        "" : name.replace('.', '/'); }
    private static boolean isClass(String expected, String name, String
        transformedName) { return expected.equals(name) || expected.equals
        (transformedName); }
    private static boolean isAmunRaWorldProvider(String name, String transformedName) {
        return isAmunRaWorldProvider(name) || isAmunRaWorldProvider(transformedName);
    }

    /**
     * The base AmunraWorldProvider itself is excluded, and only its name-matching relatives are
     * accepted.
     */
    private static boolean isAmunRaWorldProvider(String name) {
        return name != null
                && name.startsWith("de/velrenex/amunra/world/")
                && name.endsWith("WorldProvider")
                && !name.endsWith("AmunraWorldProvider");
    }

    private static ClassNode read(byte[] basicClass) {
        ClassNode node = new ClassNode(); new ClassReader
        (basicClass).accept(node, 0); return node;
    }
    private static byte[] transformBountifulEnderman120(byte[] basicClass) {
        ClassNode node = read(basicClass); int patched = 0;
        for (MethodNode method : node.methods) {
            if ((!method.name.equals("findPlayerToAttack") && !method.name.equals
        ("func_70782_k")) || !method.desc.equals("()Lnet/minecraft/entity/Entity;")) continue;
            // Opcode 176 is ARETURN; the returned value already on the stack becomes the first
            // argument and ALOAD 0 adds the enderman, so every return path goes through the hook.
            for (AbstractInsnNode instruction : method.instructions.toArray
        ()) if (instruction.getOpcode() == 176) {
                InsnList code = new InsnList();
                code.add(new VarInsnNode(25, 0)); code.add(new MethodInsnNode(184, "com/mod/htgt6/asm/HTGT6Transformer",
        "endermiteTarget120", "(Lnet/minecraft/entity/Entity;Lnet/minecraft/entity/monster/EntityEnderman;)Lnet/minecraft/entity/Entity;", false));
                method.instructions.insertBefore(instruction, code); patched++;
            }
        }
        if (patched == 0) throw new IllegalStateException
        ("Enderman target hook missing");
        return write(node);
    }
    // Without another target, an enderman goes for the nearest visible player-spawned endermite within range.
    public static Entity endermiteTarget120(Entity vanillaTarget, EntityEnderman
        enderman) {
        // best starts at 64 squared, and each candidate must beat the current best, so the closest
        // match wins.
        if (vanillaTarget != null) return vanillaTarget; Entity target = null; double
        best = 64.0D * 64.0D;
        for (Object object : enderman.field_70170_p.func_72872_a
        (EntityBountifulEndermite.class, enderman.field_70121_D.func_72314_b(64.0D, 4.0D, 64.0D))) {
            EntityBountifulEndermite endermite = (EntityBountifulEndermite) object; double
        distance = enderman.func_70068_e(endermite); if (endermite.func_70089_S
        () && endermite.isPlayerSpawned() && distance < best && enderman.func_70685_l(endermite)) {
                target = endermite; best = distance;
            }
        }
        return target;
    }
    private static byte[] transformCombatBrewing120(byte[] basicClass) {
        ClassNode node = read(basicClass); int patches = 0;
        for (MethodNode method : node.methods) {
            boolean canBrew = method.name.equals("canBrew") || method.name.equals
        ("func_145934_k"); boolean brewPotions = method.name.equals("brewPotions") || method.name.equals("func_145940_l"); if (!canBrew && !brewPotions) continue;
            // Inserted at the start of the method; IFEQ (153) jumps to the original body when the
            // hook returns false.
            InsnList patch = new InsnList(); LabelNode fallback = new LabelNode
        (); patch.add(new VarInsnNode(25, 0)); patch.add(new MethodInsnNode(184,
        "com/mod/htgt6/minecraft1202/Module/Gameplay/Combat/CombatBrewing120", canBrew ? "canBrew" : "brew", "(Lnet/minecraft/tileentity/TileEntityBrewingStand;)Z", false));
            // canBrew returns true (ICONST_1, IRETURN) when the hook accepts; brewPotions just
            // returns (177) and skips the original brewing.
            patch.add(new JumpInsnNode(153, fallback)); if (canBrew) patch.add(new
        InsnNode(4)); patch.add(new InsnNode(canBrew ? 172 : 177)); patch.add
        (fallback); method.instructions.insert(patch); patches++;
        }
        // Exactly one canBrew and one brewPotions method must be patched.
        if (patches != 2) throw new IllegalStateException
        ("Lingering brewing hook drift: " + patches);
        return write(node);
    }
    // Hooks the smelt step so that drying a wet sponge turns an empty bucket in the fuel slot into a water bucket.
    private static byte[] transformBountifulFurnace120(byte[] basicClass) {
        ClassNode node = read(basicClass); int patched = 0;
        for (MethodNode method : node.methods) {
            if (!method.name.equals("smeltItem") && !method.name.equals("func_145949_j")) continue;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                // Matches a PUTFIELD (181) whose value comes straight from ISUB (100); the hook
                // runs before that store completes, and it must occur exactly once.
                if (instruction instanceof FieldInsnNode && instruction.getOpcode() == 181 && instruction.getPrevious().getOpcode() == 100) {
                    InsnList patch = new InsnList(); patch.add(new VarInsnNode(25, 0)); patch
        .add(new MethodInsnNode(184, "com/mod/htgt6/asm/HTGT6Transformer", "spongeBucket120", "(Lnet/minecraft/tileentity/TileEntityFurnace;)V", false));
                    // The hook takes only this and returns void, so the value and owner waiting
                    // for PUTFIELD stay on the stack untouched.
                    method.instructions.insertBefore(instruction, patch); patched++;
                }
            }
        }
        if (patched != 1) throw new IllegalStateException
        ("Sponge furnace hook drift: " + patched);
        // The patched bytes are handed to NetherWoodFuelASM116 for a second transformation.
        return NetherWoodFuelASM116.transform(write(node));
    }

    public static void spongeBucket120(TileEntityFurnace furnace) {
        ItemStack input = furnace.func_70301_a(0); ItemStack fuel =
        furnace.func_70301_a(1); if (input != null && input.func_77973_b() == Item.func_150898_a
        (BountifulContent.sponge) && input.func_77960_j() == 1 && fuel != null && fuel.func_77973_b() == Items.field_151133_ar) furnace.func_70299_a(1, new ItemStack(Items.field_151131_as));
    }
    private static byte[] transformBountifulLanding120(byte[] basicClass) {
        ClassNode node = read(basicClass); int patches = 0;
        for (MethodNode method : node.methods) {
            if ((!method.name.equals("moveEntity") && !method.name.equals
        ("func_70091_d")) || !method.desc.equals("(DDD)V")) continue;
            AbstractInsnNode start = null; for (AbstractInsnNode instruction : method
        .instructions.toArray()) if (instruction instanceof FieldInsnNode && instruction.getOpcode() == 181) {
                FieldInsnNode field = (FieldInsnNode) instruction; if ((field.name.equals
        ("motionY") || field.name.equals("field_70181_x")) && instruction.getPrevious().getOpcode() == 14) start = instruction.getPrevious
        ();
            }
            if (start != null) {
                InsnList patch = new InsnList(); patch.add(new VarInsnNode(25, 0)); patch
        .add(new MethodInsnNode(184, "com/mod/htgt6/asm/HTGT6Transformer", "slimeLanding120", "(Lnet/minecraft/entity/Entity;)D", false));
                // The constant 0.0 is swapped for the hook's result, so motionY becomes
                // slimeLanding120(this) instead of zero.
                method.instructions.insertBefore(start, patch); method.instructions
        .remove(start); patches++;
            }
        }
        if (patches != 1) throw new IllegalStateException
        ("Slime landing hook drift: " + patches);
        return write(node);
    }
    // Landing on a slime block bounces living entities back at full speed; other entities keep 0.8x of it.
    public static double slimeLanding120(Entity self) {
        // Returning 0.0 reproduces the removed constant, leaving the original behaviour wherever
        // no bounce applies.
        if (!self.field_70122_E || self.func_70093_af() || self.field_70181_x >= 0.0D) return 0.0D;
        // Samples the block 0.2 below the lower edge of the bounding box.
        int x = MathHelper.func_76128_c(self.field_70165_t); int y = MathHelper
        .func_76128_c(self.field_70121_D.field_72338_b - 0.2D); int z = MathHelper.func_76128_c(self.field_70161_v);
        if (self.field_70170_p.func_147439_a(x, y, z) != BountifulContent.slimeBlock) return 0.0D;
        // For example, motionY -0.5 becomes 0.5 for a living entity and 0.4 for any other.
        return -self.field_70181_x * (self instanceof EntityLivingBase ? 1.0D : 0.8D);
    }
    private static byte[] transformCombatOakBoat120(byte[] basicClass) {
        ClassNode node = read(basicClass); int replaced = 0; for (MethodNode method : node.methods) {
            if ((!method.name.equals("onItemRightClick") && !method.name.equals
        ("func_77659_a")) || !method.desc.equals("(Lnet/minecraft/item/ItemStack;Lnet/minecraft/world/World;Lnet/minecraft/entity/player/EntityPlayer;)Lnet/minecraft/item/ItemStack;")) continue;
            // The whole body is replaced; try/catch blocks and the local variable table are
            // cleared because their labels no longer exist.
            method.instructions.clear(); method.tryCatchBlocks.clear(); if
        (method.localVariables != null) method.localVariables.clear(); method.instructions
        .add(new VarInsnNode(25, 1)); method.instructions.add(new VarInsnNode
        (25, 2)); method.instructions.add(new VarInsnNode(25, 3));
            // Slots 1 to 3 are the three parameters, and the static target reuses the same
            // descriptor, so the arguments pass through unchanged.
            method.instructions.add(new MethodInsnNode(184, "com/mod/htgt6/minecraft1202/Module/Gameplay/Combat/BoatPlacement120", "oak", method.desc, false));
            method.instructions.add(new InsnNode(176)); replaced++;
        }
        if (replaced != 1) throw new IllegalStateException("Oak boat placement hook drift: " + replaced);
        return write(node);
    }
    // Passes the air gravity value through the levitation adjustment.
    private static byte[] transformCombatLevitation120(byte[] basicClass) {
        ClassNode node = read(basicClass);
        int patches = 0;
        for (MethodNode method : node.methods) {
            if ((!method.name.equals("moveEntityWithHeading") && !method.name.equals("func_70612_e")) || !method.desc.equals("(FF)V")) continue;
            // Exactly one site may match, either the 0.08 constant or the Galacticraft gravity
            // call; finding both trips the count check.
            for (AbstractInsnNode instruction : method.instructions.toArray()) if (isCombatAirGravity120(instruction)) {
                InsnList adjustment = new InsnList(); adjustment.add(new VarInsnNode(25, 0)); adjustment.add(new MethodInsnNode(184,
        "com/mod/htgt6/minecraft1202/Module/Gameplay/Combat/PotionLevitation", "gravityAdjustment", "(DLnet/minecraft/entity/EntityLivingBase;)D", false));
                // Inserted after the gravity value, so that double and this feed
                // gravityAdjustment, whose result takes its place.
                method.instructions.insert(instruction, adjustment); patches++;
            }
        }
        if (patches != 1) throw new IllegalStateException("Levitation travel hook drift: " + patches);
        return write(node);
    }
    private static byte[] transformCrucibleShieldModifier(byte[] basicClass) {
        // Classes that do not implement Guava's Function are returned as the original bytes.
        ClassNode node = read(basicClass); if (!node.interfaces.contains("com/google/common/base/Function")) return basicClass;
        int patches = 0; for (MethodNode method : node.methods) {
            if (!"apply".equals(method.name) || !"(Ljava/lang/Double;)Ljava/lang/Double;".equals(method.desc)) continue;
            for (AbstractInsnNode instruction : method.instructions.toArray()) if (instruction instanceof MethodInsnNode) {
                MethodInsnNode invocation = (MethodInsnNode) instruction; if (invocation.getOpcode() == 182
        && "net/minecraft/entity/player/EntityPlayer".equals(invocation.owner) && "()Z".equals(invocation.desc)
        && ("isBlocking".equals(invocation.name) || "func_70632_aY".equals(invocation.name))) {
                    // The receiver of the virtual isBlocking call becomes the static hook's only
                    // argument, so the stack shape is unchanged.
                    method.instructions.set(invocation, new MethodInsnNode(184, "com/mod/htgt6/minecraft1202/Module/Gameplay/Combat/ShieldMechanics120", "usesLegacyDamageBlock", "(Lnet/minecraft/entity/player/EntityPlayer;)Z", false
        ));
                    patches++;
                }
            }
        }
        // Without a match the original bytes are returned and the class is not rewritten.
        if (patches == 0) return basicClass;
        LOGGER.info("HTGT6 adapted Crucible shield damage modifier {}, hooks={}", node.name, patches);
        return write(node);
    }
    private static boolean isCombatAirGravity120(AbstractInsnNode instruction) {
        if (instruction instanceof LdcInsnNode) return Double.valueOf(0.08D).equals(((LdcInsnNode) instruction).cst);
        if (!(instruction instanceof MethodInsnNode)) return false;
        MethodInsnNode invocation = (MethodInsnNode) instruction;
        return invocation.getOpcode() == 184 && invocation.owner.equals("micdoodle8/mods/galacticraft/core/util/WorldUtil") && invocation.name.equals("getGravityForEntity") && invocation.desc.equals("(Lnet/minecraft/entity/Entity;)D");
    }
    // Lets FuturaBubbleColumn120 decide the air supply first; Integer.MIN_VALUE falls through to the original method.
    private static byte[] transformBubbleBreathing120(byte[] basicClass) {
        ClassNode node = read(basicClass); int replaced = 0; for (MethodNode method : node.methods) {
            if (!method.desc.equals("(I)I") || (!method.name.equals("decreaseAirSupply") && !method.name.equals("func_70682_h"))) continue;
            LabelNode standard = new LabelNode(); InsnList patch = new InsnList
        (); patch.add(new VarInsnNode(25, 0)); patch.add(new VarInsnNode(21, 1)); patch.add(new MethodInsnNode(184, "com/mod/htgt6/minecraft1202/Module/World/Frostburn/FuturaBubbleColumn120", "airSupply", "(Lnet/minecraft/entity/EntityLivingBase;I)I", false));
            // DUP keeps one copy of the hook result; IF_ICMPEQ (159) compares the other against
            // Integer.MIN_VALUE and consumes it.
            patch.add(new InsnNode(89)); patch.add(new LdcInsnNode
        (Integer.valueOf(Integer.MIN_VALUE))); patch.add(new JumpInsnNode(159, standard));
            // A real value is returned directly; on the sentinel path POP discards the remaining
            // copy before the original body runs.
            patch.add(new InsnNode(172)); patch.add(standard); patch.add(new InsnNode
        (87)); method.instructions.insert(patch); replaced++;
        }
        if (replaced != 1) throw new IllegalStateException
        ("Bubble breathing method drift: " + replaced); return write(node);
    }
    private static byte[] transformBountifulWater120(byte[] basicClass) {
        ClassNode node = read(basicClass); int depthPatches = 0; int
        dragPatches = 0; for (MethodNode method : node.methods) {
            if ((!method.name.equals("moveEntityWithHeading") && !method.name.equals
        ("func_70612_e")) || !method.desc.equals("(FF)V")) continue;
            int sink = 0; for (AbstractInsnNode instruction : method.instructions
        .toArray()) {
                // depthPatches is shared across methods, so only the first matching moveFlying
                // call is hooked.
                if (instruction instanceof MethodInsnNode && depthPatches == 0) { MethodInsnNode
        invocation = (MethodInsnNode) instruction; if ((invocation.name.equals("moveFlying") || invocation.name.equals
        ("func_70060_a")) && invocation.desc.equals("(FFF)V")) {
                    InsnList amount = new InsnList(); amount.add(new VarInsnNode(25, 0)); amount.add(new MethodInsnNode(184, "com/mod/htgt6/asm/HTGT6Transformer",
        "depthAcceleration120", "(FLnet/minecraft/entity/EntityLivingBase;)F", false));
                    // The hook sits right before moveFlying and rewrites the float on top of the
                    // stack, its last argument.
                    method.instructions.insertBefore(instruction, amount); depthPatches++;
                }
                }
                // 0.800000011920929 is 0.8F widened to double; of the first three such constants,
                // the first and third are hooked and the second is left alone.
                if (instruction instanceof LdcInsnNode && Double.valueOf(0.800000011920929D).equals(((LdcInsnNode) instruction).cst) && sink < 3) {
                if (sink != 1) {
                InsnList drag = new InsnList(); drag.add(new VarInsnNode(25, 0)); drag.add(new MethodInsnNode(184, "com/mod/htgt6/asm/HTGT6Transformer",
        "depthDrag120", "(DLnet/minecraft/entity/EntityLivingBase;)D", false));
                method.instructions.insert(instruction, drag); dragPatches++;
                    }
                sink++;
                }
            }
        }
        if (depthPatches != 1 || dragPatches != 2) throw new IllegalStateException
        ("Depth Strider hooks drift: " + depthPatches + "/" + dragPatches);
        return write(node);
    }

    private static float depthLevel120(EntityLivingBase entity) {
        ItemStack boots = entity.func_71124_b(1); int level =
        boots == null ? 0 : EnchantmentHelper.func_77506_a(BountifulContent.depthStrider.field_77352_x, boots);
        // The level is capped at 3 and halved when field_70122_E is false: enchantment level 5
        // becomes 3, or 1.5.
        return Math.min(3, level) * (entity.field_70122_E ? 1.0F : 0.5F);
    }

    public static float depthAcceleration120(float original, EntityLivingBase entity) {
        float level = depthLevel120(entity); boolean bear = entity instanceof
        EntityFrostburnPolarBear; if (level == 0.0F) return bear ? 0.02F : original;
            // Interpolates from 0.02 toward func_70689_ay(): a value of 0.1 gives 0.1 at level 3
            // and 0.06 at level 1.5.
            return 0.02F + (entity.func_70689_ay() - 0.02F) * level / 3.0F;
    }

    public static double depthDrag120(double original, EntityLivingBase entity) {
        float level = depthLevel120(entity); boolean bear = entity instanceof
        EntityFrostburnPolarBear; float defaultDrag = PlayerSwimming120.waterDrag
        (entity, bear ? 0.98F : 0.80F);
            // With no level, a changed default drag overrides the constant; otherwise drag moves
            // from the default toward 0.546, so 0.8 gives 0.673 at level 1.5.
            double drag = level == 0.0F ? defaultDrag != 0.80F ? defaultDrag : original : defaultDrag + (0.54600006F - defaultDrag) * level / 3.0F;
            // AquaticEffects120 adjusts the drag on every path, including the unchanged one.
            return AquaticEffects120.drag(drag, entity);
        }

    private static byte[] transformBountifulPearl120(byte[] basicClass) {
        ClassNode node = read(basicClass); int patched = 0;
        for (MethodNode method : node.methods) {
            if (!method.name.equals("onImpact") && !method.name.equals("func_70184_a")) continue;
            for (AbstractInsnNode instruction : method.instructions.toArray()) {
                if (instruction instanceof MethodInsnNode) {
                    MethodInsnNode invocation = (MethodInsnNode) instruction;
                    // Exactly one call site, vanilla or Crucible, is hooked; the hook runs before
                    // the teleport, while the shooter is still at its old position.
                    boolean vanilla = (invocation.name.equals("setPositionAndUpdate") || invocation.name.equals("func_70634_a"))
                            && invocation.desc.equals("(DDD)V");
                    // Under Crucible the pearl teleports through NetHandlerPlayServer.teleport instead.
                    boolean crucibleTeleport = invocation.getOpcode() == 182
                            && "net/minecraft/network/NetHandlerPlayServer".equals(invocation.owner)
                            && "teleport".equals(invocation.name)
                            && "(Lorg/bukkit/Location;)V".equals(invocation.desc);
                    if (vanilla || crucibleTeleport) {
                    InsnList code = new InsnList(); code.add(new VarInsnNode(25, 0)); code.add(new MethodInsnNode(184, "com/mod/htgt6/asm/HTGT6Transformer",
        "pearlEndermite120", "(Lnet/minecraft/entity/item/EntityEnderPearl;)V", false));
                    method.instructions.insertBefore(instruction, code); patched++;
                    }
                }
            }
        }
        if (patched != 1) throw new IllegalStateException("Pearl hook drift: " + patched);
        return write(node);
    }
    /**
     * Spawns nothing unless the shooter is a player, field_72995_K is false, the doMobSpawning
     * rule is on, and a 5% roll succeeds.
     */
    public static void pearlEndermite120(EntityEnderPearl pearl) { EntityLivingBase shooter =
        pearl.func_85052_h(); if (!(shooter instanceof EntityPlayer) || pearl.field_70170_p.field_72995_K ||
        !pearl.field_70170_p.func_82736_K().func_82766_b("doMobSpawning") || pearl
        .field_70170_p.field_73012_v.nextFloat() >= 0.05F) return; EntityBountifulEndermite endermite
        = new EntityBountifulEndermite(pearl.field_70170_p); endermite.setPlayerSpawned(true);
            // Marking the endermite as player-spawned is what makes endermiteTarget120 consider
            // it.
            endermite.func_70012_b(shooter.field_70165_t, shooter.field_70163_u, shooter.field_70161_v, shooter.field_70177_z, 0.0F); pearl.field_70170_p.func_72838_d(endermite);
    }
    private static byte[] write(ClassNode node) {
        // Frames are recomputed without loading any classes: any two different reference types
        // merge to java/lang/Object.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS | ClassWriter.COMPUTE_FRAMES
        ) { @Override protected String getCommonSuperClass(String left, String right) { return "java/lang/Object"; }
        }; node.accept(writer); return writer.toByteArray();
    }
    private static int findLocalByType(MethodNode method, String descriptor) {
        // Parameter slots start at 1 for instance methods, and long or double take two, so in an
        // instance method (JLjava/lang/String;) the String sits in slot 3.
        Type[] params = Type.getArgumentTypes(method.desc); int index =
        (method.access & Opcodes.ACC_STATIC) != 0 ? 0 : 1;
        for (Type param : params) { if (descriptor.equals(param.getDescriptor())) return index; index +=
        param.getSize(); }
        // Falls back to the debug local variable table, which may be absent; -1 means no match.
        if (method.localVariables != null) for (Object object : method.localVariables) {
        LocalVariableNode local = (LocalVariableNode) object; if (descriptor.equals
        (local.desc)) return local.index; }
        return -1;
    }
}
