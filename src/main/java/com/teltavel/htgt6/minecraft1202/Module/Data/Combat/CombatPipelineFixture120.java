/*
 * Runs an end-to-end self-check of the combat code. On the first launch, main builds a child-first
 * class loader that rewrites selected game and Forge classes with the combat and item
 * transformers, then calls main again inside that loader with a marker argument. The second pass
 * installs a bare Loader and boots the registries. It then drives attacks, armour, Warden, shield,
 * sweep, knockback and netherite paths against test players (Player) in a stub world (Grid),
 * failing fast through close and require with a labelled AssertionError. All checks share one
 * world and several entities, so difficulty, time, visibility and positions carry from one step to
 * the next, and the order of steps matters.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Combat;

import com.teltavel.htgt6.asm.CombatPipelineASM120;
import com.teltavel.htgt6.asm.HTGT6Config;
import com.teltavel.htgt6.asm.NetheriteItemASM120;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityBackport120SculkShrieker;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityWarden120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.VillageAndPillage.EntityRaidWitch151;
import com.teltavel.htgt6.minecraft1202.Module.Events.Combat.CombatEventHandler;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.CombatAttack120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.CombatDamage120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.CombatRules120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.OffhandSystem;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.PlayerItemUse120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.NetheriteEquipment120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.RaidWavePlan145;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatUpdate;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.SmithingContent120;
import com.mojang.authlib.GameProfile;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.eventhandler.EventBus;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.IEventExceptionHandler;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.init.Blocks;
import net.minecraft.init.Bootstrap;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.profiler.Profiler;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.DamageSource;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;
import net.minecraft.world.WorldProviderSurface;
import net.minecraft.world.WorldSettings;
import net.minecraft.world.WorldType;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraftforge.common.ISpecialArmor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * Every member is static or nested, and no instance of this class is created here.
 */
public final class CombatPipelineFixture120 {
    /**
     * The argument count picks the mode: with no arguments it builds the transforming loader and
     * re-enters itself, and with any argument it runs the checks. The nested call passes "child",
     * so it never recurses a second time.
     */
    public static void main(String[] arguments) throws Exception {
        if (arguments.length == 0) {
            // Re-run this fixture inside a loader that applies the combat transformers to game classes.
            String[] entries = System.getProperty("java.class.path").split(File.pathSeparator);
            URL[] urls = new URL[entries.length];
            for (int i = 0; i < urls.length; i++) urls[i] = new File(entries[i]).toURI().toURL();
            URLClassLoader runtime = new URLClassLoader(urls, CombatPipelineFixture120.class.getClassLoader()) {
                @Override protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                    // Game, Forge, FML and mod classes are loaded child-first. This fixture is in
                    // com.teltavel.htgt6, so it is defined again here and links against the transformed
                    // game classes. Delegating these packages to the parent would bring in the
                    // untransformed copies.
                    if (!name.startsWith("net.minecraft.") && !name.startsWith("net.minecraftforge.") && !name.startsWith("cpw.mods.fml.") && !name.startsWith("com.teltavel.htgt6.")) return super.loadClass(name, resolve);
                    // A class this loader has already defined is reused, because defining the same
                    // name twice in one loader throws LinkageError.
                    Class type = findLoadedClass(name);
                    // Prefixed classes never fall back to the parent, so one that is missing from
                    // the classpath ends in ClassNotFoundException from findClass.
                    if (type == null) type = findClass(name);
                    if (resolve) resolveClass(type);
                    return type;
                }

                // Reads the raw class bytes and applies at most one rewrite, chosen by the exact
                // class name: the LivingAttackEvent patch, the netherite item transform, or the
                // combat transform.
                @Override protected Class<?> findClass(String name) throws ClassNotFoundException {
                    URL resource = findResource(name.replace('.', '/') + ".class");
                    if (resource == null) throw new ClassNotFoundException(name);
                    try (InputStream input = resource.openStream()) {
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = input.read(buffer)) != -1) output.write(buffer, 0, read);
                        byte[] bytes = output.toByteArray();
                        // Maps five game class names to the indices 0 to 4 that
                        // CombatPipelineASM120.transform takes. Every other class gets -1 and is
                        // defined unchanged; for example, EnchantmentHelper maps to 2 and
                        // ItemSword maps to 4.
                        int combatTarget = name.equals("net.minecraft.entity.player.EntityPlayer") ? 0
                            : name.equals("net.minecraft.entity.EntityLivingBase") ? 1
                                : name.equals("net.minecraft.enchantment.EnchantmentHelper") ? 2
                                    : name.equals("net.minecraft.enchantment.EnchantmentDamage") ? 3
                                        : name.equals("net.minecraft.item.ItemSword") ? 4 : -1;
                        // Parses the event class into a tree and appends an isCancelable method
                        // whose body is ICONST_1 then IRETURN. Event code that asks this event
                        // whether it can be cancelled therefore gets true in this run.
                        if (name.equals("net.minecraftforge.event.entity.living.LivingAttackEvent")) {
                            ClassNode node = new ClassNode();
                            new ClassReader(bytes).accept(node, 0);
                            MethodNode cancellable = new MethodNode(Opcodes.ACC_PUBLIC, "isCancelable", "()Z", null, null);
                            cancellable.instructions.add(new InsnNode(Opcodes.ICONST_1));
                            cancellable.instructions.add(new InsnNode(Opcodes.IRETURN));
                            node.methods.add(cancellable);
                            // COMPUTE_MAXS sizes the stack and locals of the added method. The
                            // method has no branches, so it needs no stack map frames.
                            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
                            node.accept(writer);
                            bytes = writer.toByteArray();
                        }
                        // The netherite item transform is what the later lava and void checks on a
                        // dropped item rely on.
                        if (name.equals("net.minecraft.entity.item.EntityItem")) bytes = NetheriteItemASM120.transform(bytes);
                        if (combatTarget >= 0) bytes = CombatPipelineASM120.transform(bytes, combatTarget);
                        // Defining the class in this loader makes its own references resolve back
                        // through loadClass above, and so to the transformed copies.
                        return defineClass(name, bytes, 0, bytes.length);
                    } catch (IOException error) {
                        // A read failure is reported as a missing class, with the IOException kept
                        // as the cause.
                        throw new ClassNotFoundException(name, error);
                    }
                }
            };
            // Try-with-resources closes the loader even when the nested run fails. An assertion
            // failure inside it reaches the caller wrapped in an InvocationTargetException.
            try (URLClassLoader loader = runtime) {
                // Loading this fixture by name through the child loader yields a second copy of
                // the class that links against the transformed classes. Any non-empty argument
                // would select the check mode.
                loader.loadClass(CombatPipelineFixture120.class.getName()).getMethod("main", String[].class).invoke(null, (Object) new String[] {"child"});
            }
            // Returning here means the outer, untransformed copy runs none of the checks.
            return;
        }

        // Install an uninitialised Loader instance so registry code runs without FML startup.
        Class<?> unsafeType = Class.forName("sun.misc.Unsafe"); Field unsafeField = unsafeType.getDeclaredField("theUnsafe"); unsafeField.setAccessible(true); Field singleton = Loader.class.getDeclaredField("instance"); singleton.setAccessible(true); singleton.set(null, unsafeType.getMethod("allocateInstance", Class.class).invoke(unsafeField.get(null), Loader.class));
        // The four potion ids in HTGT6Config are assigned here, before any of the checks below
        // run.
        Bootstrap.func_151354_b(); HTGT6Config.GLOWING_POTION_ID = 24; HTGT6Config.LEVITATION_POTION_ID = 25; HTGT6Config.LUCK_POTION_ID = 26; HTGT6Config.UNLUCK_POTION_ID = 27;
        // One Grid serves every check. Its difficulty starts at NORMAL, is cycled by the sonic
        // checks, and is reset to NORMAL afterwards.
        Grid world = new Grid(); world.field_73013_u = EnumDifficulty.NORMAL;
        Player test = new Player(world, 1); test.func_70107_b(0.0, 80.0, 0.0); test.field_71071_by.field_70462_a[0] = new ItemStack(Items.field_151040_l); test.func_110140_aT().func_111147_b(test.func_70694_bm().func_111283_C());
        EntityPig pig = new EntityPig(world); pig.func_70107_b(0.0, 80.0, 1.0); pig.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(100.0); pig.func_70606_j(100.0f);
        test.func_70694_bm().func_77966_a(Enchantment.field_77338_j, 5); test.func_70690_d(new PotionEffect(Potion.field_76420_g.field_76415_H, 100, 0));
        // With Strength active, baseDamage must give 9.0, and the enchantment helper must give 3.0
        // for the enchanted held stack against the pig.
        close(CombatAttack120.baseDamage(test), 9.0f, "Strength preserves weapon damage"); close(EnchantmentHelper.func_77512_a(test, pig), 3.0f, "modern Sharpness V");
        // The first hit must take the pig from 100 to 88 health, a loss of 12.
        test.func_71059_n(pig); close(pig.func_110143_aJ(), 88.0f, "real attack includes strength and sharpness before hurt pipeline");
        // A second hit straight after must leave the health at 88. The label ties this to the
        // cooldown-weakened hit being refused by hurt immunity.
        test.func_71059_n(pig); close(pig.func_110143_aJ(), 88.0f, "weak repeated attack rejected by hurt immunity");
        // Replacing the slot 0 stack must drop strength to 0.0 at partial tick 0.
        test.field_71071_by.field_70462_a[0] = new ItemStack(Items.field_151056_x); close(CombatAttack120.strength(test, 0.0f), 0.0f, "weapon swap reset");

        // world.time feeds Grid's time override. The first tick runs at 100 and, after the swing,
        // the second at 101, so strength is sampled one tick after an air swing.
        world.time = 100L; CombatAttack120.tick(test); test.func_71038_i(); world.time += 1L; CombatAttack120.tick(test);
        require(CombatAttack120.strength(test, 0.0f) < 0.1f, "air swing reset");
        // Adding 1.0 with operation 0 to ATTACK_SPEED must make speed return exactly 2.0.
        test.func_110148_a(CombatAttack120.ATTACK_SPEED).func_111121_a(new AttributeModifier(UUID.randomUUID(), "test", 1.0, 0)); close(CombatAttack120.speed(test), 2.0f, "additive speed modifier");
        ItemStack diamond = new ItemStack(Items.field_151163_ad); diamond.func_77966_a(Enchantment.field_77332_c, 4);
        // Twenty repeated calls on the same stack and source must all return 4, which exposes any
        // random variation in the protection value.
        for (int index = 0; index < 20; index++) require(EnchantmentHelper.func_77508_a(new ItemStack[]{diamond}, DamageSource.field_76377_j) == 4, "protection must be deterministic");

        // Replaces the whole armour array, so all four slots hold new, undamaged stacks.
        Player wearer = new Player(world, 2); wearer.field_71071_by.field_70460_b = new ItemStack[]{new ItemStack(Items.field_151175_af), new ItemStack(Items.field_151173_ae), new ItemStack(Items.field_151163_ad), new ItemStack(Items.field_151161_ac)};
        // For an incoming 20.0, ApplyArmor must return 8.0.
        close(CombatDamage120.ApplyArmor(wearer, wearer.field_71071_by.field_70460_b, DamageSource.func_76358_a(pig), 20.0), 8.0f, "real player armour adapter");
        // After that single call, each of the four pieces must have a damage value of 5. The label
        // ties wear to the incoming 20, not to the returned 8.
        for (ItemStack piece : wearer.field_71071_by.field_70460_b) require(piece.func_77960_j() == 5, "armour durability uses original incoming damage");

        // An emerging Warden must refuse a 10-point player hit and keep 500 health.
        EntityWarden120 warden = new EntityWarden120(world); warden.func_70107_b(0.0, 80.0, 0.0); warden.beginEmerging();
        require(!warden.func_70097_a(DamageSource.func_76365_a(test), 10.0f) && warden.func_110143_aJ() == 500.0f, "emerging immunity");
        // The private setState and sonicBoom methods are reached by reflection so that the boom
        // can be fired at any chosen target without the Warden's own decision logic.
        Method state = EntityWarden120.class.getDeclaredMethod("setState", int.class, int.class); state.setAccessible(true); state.invoke(warden, 0, 0);
        Method blast = EntityWarden120.class.getDeclaredMethod("sonicBoom", EntityLivingBase.class); blast.setAccessible(true);
        // Each difficulty gets a new player with its own id, placed 5 blocks away along z and
        // wearing a copy of the Protection IV stack built above.
        for (EnumDifficulty difficulty : new EnumDifficulty[]{EnumDifficulty.EASY, EnumDifficulty.NORMAL, EnumDifficulty.HARD}) {
            world.field_73013_u = difficulty; Player target = new Player(world, 10 + difficulty.ordinal()); target.func_70107_b(0.0, 80.0, 5.0); target.field_71071_by.field_70460_b[2] = diamond.func_77946_l();
            // Health lost from 20 must be 6 on EASY, 10 on NORMAL and 15 on HARD, so the copied
            // protection stack must reduce nothing.
            blast.invoke(warden, target); close(20.0f - target.func_110143_aJ(), difficulty == EnumDifficulty.EASY ? 6.0f : difficulty == EnumDifficulty.NORMAL ? 10.0f : 15.0f, "sonic difficulty and protection bypass");
        }
        // The pig's health and hurt timer are reset and it is moved to z 40. It must keep all 100
        // health, so range is checked again when the boom fires.
        world.field_73013_u = EnumDifficulty.NORMAL; pig.func_70606_j(100.0f); pig.field_70172_ad = 0; pig.func_70107_b(0.0, 80.0, 40.0); blast.invoke(warden, pig); close(pig.func_110143_aJ(), 100.0f, "sonic range recheck");
        // The pig moves 18 blocks above the Warden at z 5. Setting the attribute that the next
        // label calls knockback resistance to 1.0, and zeroing all three motion fields, makes any
        // push show up as non-zero motion.
        pig.func_70107_b(0.0, 98.0, 5.0); pig.func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(1.0); pig.field_70179_y = pig.field_70181_x = pig.field_70159_w = 0.0; blast.invoke(warden, pig);
        // The pig must lose 10 health (100 to 90) and keep a summed motion of 0.
        close(pig.func_110143_aJ(), 90.0f, "sonic vertical cylinder"); close((float) (Math.abs(pig.field_70159_w) + Math.abs(pig.field_70181_x) + Math.abs(pig.field_70179_y)), 0.0f, "sonic knockback resistance");
        // With its hurt timer cleared, the wearer takes 20 and must be left at 12, the same 8
        // point result that ApplyArmor gave for 20 above.
        wearer.field_70172_ad = 0; wearer.func_70097_a(DamageSource.func_76358_a(pig), 20.0f); close(wearer.func_110143_aJ(), 12.0f, "transformed player damage armour path");
        pig.func_70606_j(100.0f); pig.field_70172_ad = 0; pig.func_70062_b(3, new ItemStack(Items.field_151163_ad)); pig.func_70097_a(DamageSource.func_76358_a(warden), 20.0f);
        // The mob's loss must equal CombatRules120.damageAfterAbsorb(20, 8, 2), so the transformed
        // mob path and the rules helper agree.
        close(100.0f - pig.func_110143_aJ(), CombatRules120.damageAfterAbsorb(20.0f, 8.0f, 2.0f), "transformed mob armour path");

        // Both NETWORK fields are swapped for wrappers whose sendToAllAround does nothing, so code
        // that broadcasts needs no running network.
        discardNetwork(OffhandSystem.class); discardNetwork(CombatUpdate.class);
        CombatEventHandler eventHandler = new CombatEventHandler(); Field dispatchFailure = EventBus.class.getDeclaredField("exceptionHandler"); dispatchFailure.setAccessible(true);
        // Any exception thrown by a listener becomes an AssertionError carrying the cause, so
        // handler failures stop the run.
        dispatchFailure.set(MinecraftForge.EVENT_BUS, (IEventExceptionHandler) (bus, event, listeners, index, throwable) -> { throw new AssertionError("event dispatch", throwable); });
        Field bus = EventBus.class.getDeclaredField("busID"); bus.setAccessible(true);
        // A LivingAttackEvent is built only to reach its listener list. The handler's
        // onLivingAttack is registered at HIGHEST priority under the Forge bus id, without any
        // annotation scanning.
        new LivingAttackEvent(test, DamageSource.field_76377_j, 1.0f).getListenerList().register(bus.getInt(MinecraftForge.EVENT_BUS), EventPriority.HIGHEST, event -> { if (event instanceof LivingAttackEvent) eventHandler.onLivingAttack((LivingAttackEvent) event); });
        Player playerA = new Player(world, 30); Player playerB = new Player(world, 31); playerA.func_70107_b(0.0, 80.0, 0.0); playerB.func_70107_b(0.0, 80.0, 1.0); playerB.field_70177_z = 180.0f;
        playerA.field_71071_by.field_70462_a[0] = new ItemStack(Items.field_151040_l); playerA.func_110140_aT().func_111147_b(playerA.func_70694_bm().func_111283_C());
        // Use starts at 72000, and itemInUseCount is then set to 71995 by reflection, so the
        // shield reads as held for 72000 - 71995 = 5 ticks.
        ItemStack shield = new ItemStack(CombatContent.shield); playerB.field_71071_by.field_70462_a[0] = shield; Field shieldTicks = EntityPlayer.class.getDeclaredField("itemInUseCount"); shieldTicks.setAccessible(true); playerB.func_71008_a(shield, 72000); shieldTicks.setInt(playerB, 71995);
        // A fully charged hit must leave playerB at 20 health and put the shield's damage at 7.
        playerA.func_71059_n(playerB); close(playerB.func_110143_aJ(), 20.0f, "shield cancels full hit"); require(shield.func_77960_j() == 7, "shield full modern damage durability");
        // Three ticks later the weaker hit must leave the shield's damage at 7.
        world.time += 3L; playerA.func_71059_n(playerB); require(shield.func_77960_j() == 7, "weak hit under 3 does not wear shield");
        // A Warden hit on the raised shield must set a 100-tick shield cooldown and move the
        // Warden to state 4.
        warden.func_70107_b(0.0, 80.0, 0.0); warden.func_70652_k(playerB); require(OffhandSystem.getShieldCooldownTicks(playerB) == 100, "Warden disables shield"); require(warden.getWardenState() == 4, "blocked Warden swing has cooldown/animation");

        Player sweeper = new Player(world, 40); sweeper.func_70107_b(0.0, 80.0, 0.0); sweeper.field_70122_E = true; sweeper.func_70659_e(0.1f);
        sweeper.field_71071_by.field_70462_a[0] = new ItemStack(Items.field_151040_l); sweeper.func_110140_aT().func_111147_b(sweeper.func_70694_bm().func_111283_C()); sweeper.func_70694_bm().func_77966_a(CombatContent.sweepingEdge, 3);
        // Both pigs go into Grid.spawned because Grid's class and box entity query scans only that
        // list. The second pig stands 0.5 blocks from the first.
        EntityPig first = new EntityPig(world); EntityPig second = new EntityPig(world); first.func_70107_b(0.0, 80.0, 1.0); second.func_70107_b(0.5, 80.0, 1.0); world.spawned.add(first); world.spawned.add(second);
        // Hitting the first pig must leave the second at 4.5 health.
        sweeper.func_71059_n(first); close(second.func_110143_aJ(), 4.5f, "Sweeping Edge III uses primary damage");
        // On NORMAL, Resistance must leave 12 health, a loss of 8 instead of the 10 seen without
        // it.
        Player resistant = new Player(world, 41); resistant.func_70107_b(0.0, 80.0, 5.0); resistant.func_70690_d(new PotionEffect(Potion.field_76429_m.field_76415_H, 100, 0)); blast.invoke(warden, resistant); close(resistant.func_110143_aJ(), 12.0f, "sonic keeps Resistance reduction");
        // With hidden set, Grid's ray query returns a hit for every pair of points. The angered
        // Warden's update must then leave the first pig at 10 health. The flag is cleared again
        // afterwards so later checks see open lines.
        world.hidden = true; first.func_70606_j(10.0f); warden.func_70107_b(0.0, 80.0, 0.0); Method anger = EntityWarden120.class.getDeclaredMethod("increaseAnger", EntityLivingBase.class, int.class); anger.setAccessible(true); anger.invoke(warden, first, 120); state.invoke(warden, 0, 0); warden.func_70636_d(); close(first.func_110143_aJ(), 10.0f, "Warden melee requires visibility"); world.hidden = false;
        // A second vibration straight after the first must not change the new Warden's anger.
        EntityWarden120 listener = new EntityWarden120(world); listener.func_70107_b(0.0, 80.0, 0.0); listener.hearVibration(first, 0.0, 80.0, 1.0, 1); int listenedAnger = listener.getAnger(); listener.hearVibration(first, 0.0, 80.0, 1.0, 1); require(listener.getAnger() == listenedAnger, "vibration cooldown");

        // Mixes the ISpecialArmor stub in slot 0 with an ordinary stack in slot 1. The last two
        // slots stay null.
        SpecialArmor special = new SpecialArmor(); ItemStack[] specialSlots = new ItemStack[] {new ItemStack(special), new ItemStack(Items.field_151028_Y), null, null}; Player specialWearer = new Player(world, 50); specialWearer.field_71071_by.field_70460_b = specialSlots;
        // The bridge classes are checked first; they change both the stub's counter and the slot 1
        // stack's damage.
        verifyServerArmorHooks(specialWearer, specialSlots, DamageSource.func_76358_a(pig), special);
        // Even with the wear already applied, the mixed set must still give 9.84, and the special
        // stub's counter must be above 0.
        close(CombatDamage120.ApplyArmor(specialWearer, specialSlots, DamageSource.func_76358_a(pig), 20.0), 9.84f, "mixed special armour priority and modern ordinary armour"); require(special.damage > 0, "special armour callback preserved");

        ItemStack sword = new ItemStack(Items.field_151040_l);
        // After the sword's right-click, PlayerItemUse120.item must still return null.
        test.func_71041_bz(); sword.func_77973_b().func_77659_a(sword, world, test); require(PlayerItemUse120.item(test) == null, "right-click sword cannot start blocking");
        Player custom = new Player(world, 51); custom.field_71071_by.field_70462_a[0] = new ItemStack(Items.field_151040_l); custom.func_110140_aT().func_111147_b(custom.func_70694_bm().func_111283_C()); custom.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111121_a(new AttributeModifier(UUID.randomUUID(), "external", 2.0, 0));
        // An outside +2.0 modifier must keep baseDamage at 8.0, and Weakness must then cut it to
        // 4.0.
        close(CombatAttack120.baseDamage(custom), 8.0f, "external damage modifier retained"); custom.func_70690_d(new PotionEffect(Potion.field_76437_t.field_76415_H, 100, 0)); close(CombatAttack120.baseDamage(custom), 4.0f, "modern weakness");
        // With the resistance attribute at 0.5 and motion zeroed, the knockback call must leave z
        // motion at 0.2.
        pig.field_70179_y = pig.field_70181_x = pig.field_70159_w = 0.0; pig.field_70122_E = true; pig.func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(0.5); pig.func_70653_a(test, 99.0f, 0.0, -1.0); close((float) pig.field_70179_y, 0.2f, "fractional knockback resistance");

        // The arrow's shooter is the test player. The first projectile vibration must set anger to
        // exactly 10.
        EntityArrow arrow = new EntityArrow(world); arrow.field_70250_c = test; EntityWarden120 distracted = new EntityWarden120(world); distracted.func_70107_b(0.0, 80.0, 0.0); distracted.hearVibration(arrow, 2.0, 80.0, 0.0, 1); require(distracted.getAnger() == 10, "first projectile anger");
        // vibrationCooldown is zeroed by reflection so the second vibration is heard; anger must
        // reach 45 and disturbanceX must equal the shooter's x, not the arrow's.
        Field cooldown = EntityWarden120.class.getDeclaredField("vibrationCooldown"); cooldown.setAccessible(true); cooldown.setInt(distracted, 0); distracted.hearVibration(arrow, 3.0, 80.0, 0.0, 1); require(distracted.getAnger() == 45, "repeated projectile anger"); Field xField = EntityWarden120.class.getDeclaredField("disturbanceX"); xField.setAccessible(true); close((float) xField.getDouble(distracted), (float) test.field_70165_t, "repeated projectile finds shooter");

        // The upgrades map is read straight after this call, which must fill it first.
        SmithingContent120.prepare();
        Player smith = new Player(world, 75); ItemStack netherite = new ItemStack(SmithingContent120.upgrades.get(Items.field_151048_u)); smith.field_71071_by.field_70462_a[0] = netherite; smith.func_110140_aT().func_111147_b(netherite.func_111283_C());
        // The upgraded sword must give 8.0 base damage and 1.6 speed.
        close(CombatAttack120.baseDamage(smith), 8.0f, "netherite sword total damage"); close(CombatAttack120.speed(smith), 1.6f, "netherite sword speed");
        // A dropped copy must refuse 100 lava damage and stay alive.
        EntityItem drop = new EntityItem(world, 0, 80, 0, netherite.func_77946_l()); require(!drop.func_70097_a(DamageSource.field_76371_c, 100.0f) && !drop.field_70128_L, "netherite destroyed by lava");
        // Void damage must still mark the dropped copy dead.
        drop.func_70097_a(DamageSource.field_76380_i, 100.0f); require(drop.field_70128_L, "netherite incorrectly immune to void");
        // slotIndex runs from 1 to 4, one upgraded piece for each armour item in the array.
        int slotIndex = 1; for (net.minecraft.item.Item armour : new net.minecraft.item.Item[] {Items.field_151175_af, Items.field_151173_ae, Items.field_151163_ad, Items.field_151161_ac}) smith.func_70062_b(slotIndex++, new ItemStack(SmithingContent120.upgrades.get(armour)));
        // One update event must bring the resistance attribute to 0.4; clearing slots 1 to 4 and
        // updating again must bring it back to 0.0.
        NetheriteEquipment120 resistance = new NetheriteEquipment120(); resistance.update(new LivingEvent.LivingUpdateEvent(smith)); close((float) smith.func_110148_a(SharedMonsterAttributes.field_111266_c).func_111126_e(), 0.4f, "netherite knockback resistance");
        for (slotIndex = 1; slotIndex <= 4; slotIndex++) smith.func_70062_b(slotIndex, null); resistance.update(new LivingEvent.LivingUpdateEvent(smith)); close((float) smith.func_110148_a(SharedMonsterAttributes.field_111266_c).func_111126_e(), 0.0f, "removed netherite retained resistance");
        require(RaidWavePlan145.Type.WITCH.create(world) instanceof EntityRaidWitch151, "raid witch factory bypasses support AI");
        // Reached only when every check above has passed.
        System.out.println("Combat pipeline OK: transformed attack, modifiers, cooldown/swap/air swing, enchantments, armour durability, sonic difficulty/range/resistance, emerging immunity, shield wear/disable, Sweeping Edge, visibility, special armour, projectile anger");
    }

    /**
     * For targets 0 and 1 this builds a bridge class with three static apply methods that forward
     * to ArmorProperties.ApplyArmor, then transforms it. The two known descriptors must be
     * redirected to CombatDamage120 and the int one must be left alone. It then runs the
     * redirected methods and compares their results and wear.
     */
    private static void verifyServerArmorHooks(Player wearer, ItemStack[] slots, DamageSource source,
                                               SpecialArmor specialArmour) throws Exception {
        // The shared descriptor prefix stops before the closing parenthesis so that each suffix
        // can complete it, adding nothing, a boolean or an int.
        String forgeTwo = "(Lnet/minecraft/entity/EntityLivingBase;[Lnet/minecraft/item/ItemStack;Lnet/minecraft/util/DamageSource;D";
        String[] forgeSuffixes = {")F", "Z)F", "I)F"};
        // 0 and 1 are the indices the loader uses for EntityPlayer and EntityLivingBase.
        for (int target = 0; target <= 1; target++) {
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
            // A different name for each target keeps the two bridge classes apart; the
            // straight-line bodies need no frames.
            writer.visit(Opcodes.V1_8, Opcodes.ACC_PUBLIC, "ArmorServerBridge" + target, null, "java/lang/Object", null);
            for (String suffix : forgeSuffixes) {
                MethodVisitor method = writer.visitMethod(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC, "apply",
                    forgeTwo + suffix, null, null);
                method.visitCode();
                method.visitVarInsn(Opcodes.ALOAD, 0); method.visitVarInsn(Opcodes.ALOAD, 1);
                method.visitVarInsn(Opcodes.ALOAD, 2); method.visitVarInsn(Opcodes.DLOAD, 3);
                // The double occupies local slots 3 and 4, so the extra boolean or int is loaded
                // from slot 5.
                if (!suffix.equals(")F")) method.visitVarInsn(Opcodes.ILOAD, 5);
                method.visitMethodInsn(Opcodes.INVOKESTATIC,
                    "net/minecraftforge/common/ISpecialArmor$ArmorProperties", "ApplyArmor",
                    forgeTwo + suffix, false);
                method.visitInsn(Opcodes.FRETURN);
                // The zeros are ignored because COMPUTE_MAXS makes the writer compute the sizes.
                method.visitMaxs(0, 0);
                method.visitEnd();
            }
            writer.visitEnd();
            byte[] transformed = CombatPipelineASM120.transform(writer.toByteArray(), target);
            ClassNode report = new ClassNode();
            new ClassReader(transformed).accept(report, 0);
            // The bridge has no constructor, so the only calls it contains are the three
            // ApplyArmor calls.
            int forgeCalls = 0, replacementCalls = 0;
            for (MethodNode method : report.methods) {
                for (AbstractInsnNode instruction : method.instructions.toArray()) {
                    if (instruction instanceof MethodInsnNode) {
                        MethodInsnNode call = (MethodInsnNode) instruction;
                        if (call.desc.equals(forgeTwo + "I)F")) {
                            require(call.owner.equals("net/minecraftforge/common/ISpecialArmor$ArmorProperties"),
                                "unknown armour signature must remain with original owner");
                            forgeCalls++;
                        } else {
                            require(call.owner.equals("com/teltavel/htgt6/minecraft1202/Module/Gameplay/Combat/CombatDamage120"),
                                "armour overload redirected");
                            replacementCalls++;
                        }
                    }
                }
            }
            // Exactly two calls must be redirected and exactly one left with the Forge owner.
            require(replacementCalls == 2 && forgeCalls == 1, "both armour signatures covered");
            // defineClass with a null name takes the name from the bytes. The parent is the
            // fixture's own loader, so in the child run the bridge links against the transformed
            // classes.
            class BridgeLoader extends ClassLoader {
                BridgeLoader() { super(CombatPipelineFixture120.class.getClassLoader()); }
                Class<?> define(byte[] bytes) { return defineClass(null, bytes, 0, bytes.length); }
            }
            Class<?> bridge = new BridgeLoader().define(transformed);
            Method hybrid = bridge.getMethod("apply", EntityLivingBase.class, ItemStack[].class,
                DamageSource.class, double.class, boolean.class);
            // Both wear counters are captured so the preview and apply calls can be compared.
            int previousSpecial = specialArmour.damage, previousNetherite = slots[1].func_77960_j();
            // The false call must return 9.84 and leave both counters unchanged.
            close((Float) hybrid.invoke(null, wearer, slots, source, 20.0, false), 9.84f,
                "server armour preview result");
            require(specialArmour.damage == previousSpecial && slots[1].func_77960_j() == previousNetherite,
                "preview must not damage either armour type");
            // The true call must return the same 9.84 and increase both counters.
            close((Float) hybrid.invoke(null, wearer, slots, source, 20.0, true), 9.84f,
                "server armour applied result");
            int deltaSpecial = specialArmour.damage - previousSpecial;
            int deltaNetherite = slots[1].func_77960_j() - previousNetherite;
            require(deltaSpecial > 0 && deltaNetherite > 0,
                "server apply damages both armour types");
            previousSpecial = specialArmour.damage;
            previousNetherite = slots[1].func_77960_j();
            // The four-argument variant, also redirected, must return 9.84 and cause exactly the
            // same wear as the true call.
            Method forgeApply = bridge.getMethod("apply", EntityLivingBase.class, ItemStack[].class,
                DamageSource.class, double.class);
            close((Float) forgeApply.invoke(null, wearer, slots, source, 20.0), 9.84f,
                "Forge armour result");
            require(specialArmour.damage - previousSpecial == deltaSpecial
                    && slots[1].func_77960_j() - previousNetherite == deltaNetherite,
                "server apply wears armour exactly once like Forge");
        }
    }

    /**
     * Every call gets priority 1, ratio 0.5 and an Integer.MAX_VALUE cap. damage adds up each
     * amount passed to damageArmor, so checks can see whether and how often special wear happened.
     */
    private static final class SpecialArmor extends Item implements ISpecialArmor {
        int damage;
        @Override public ArmorProperties getProperties(EntityLivingBase entity, ItemStack stack, DamageSource source, double amount, int slot) { return new ArmorProperties(1, 0.5, Integer.MAX_VALUE); }
        @Override public int getArmorDisplay(EntityPlayer player, ItemStack stack, int slot) { return 0; }
        @Override public void damageArmor(EntityLivingBase entity, ItemStack stack, DamageSource source, int amount, int slot) { damage += amount; }
    }

    /**
     * Clears FINAL through Field.modifiers so the static NETWORK field can be replaced. A class
     * without a field named NETWORK throws NoSuchFieldException.
     */
    private static void discardNetwork(Class<?> owner) throws Exception {
        Field field = owner.getDeclaredField("NETWORK"); field.setAccessible(true); Field modifiers = Field.class.getDeclaredField("modifiers"); modifiers.setAccessible(true); modifiers.setInt(field, field.getModifiers() & ~Modifier.FINAL);
        field.set(null, new SimpleNetworkWrapper("fixture" + owner.getSimpleName()) { @Override public void sendToAllAround(IMessage message, NetworkRegistry.TargetPoint point) {} });
    }

    /**
     * Allows a difference of 0.001: 9.8405 against 9.84 passes, while 9.842 fails with both values
     * in the message.
     */
    private static void close(float left, float right, String label) { if (Math.abs(left - right) > 0.001) throw new AssertionError(label + ": " + left + " != " + right); }
    private static void require(boolean value, String label) { if (!value) throw new AssertionError(label); }

    /**
     * The profile UUID has fixed high bits and the id as its low bits, so each id gives a distinct
     * player. The chat override discards messages, the command check always returns false, and the
     * coordinate override always returns 0, 80, 0.
     */
    private static final class Player extends EntityPlayer {
        Player(World world, int id) { super(world, new GameProfile(new UUID(1202L, id), "WardenTest" + id)); }
        @Override public void func_145747_a(IChatComponent component) {}
        @Override public boolean func_70003_b(int level, String command) { return false; }
        @Override public ChunkCoordinates func_82114_b() { return new ChunkCoordinates(0, 80, 0); }
    }

    /**
     * Stands in for a live world, with no save handler, a proxy chunk provider, and entity lookups
     * limited to the spawned list.
     */
    private static final class Grid extends World {
        /**
         * hidden drives the ray query and time drives the world-time override. placed, meta and
         * delay keep the last values written, and wall is the only collision box ever returned.
         * With floor at -1, every y from 0 up reads as air.
         */
        boolean hidden; long time; Block placed; int meta, delay; AxisAlignedBB wall; int floor = -1; Block floorBlock = Blocks.field_150348_b;
        TileEntityBackport120SculkShrieker tile;
        @Override public net.minecraft.tileentity.TileEntity func_147438_o(int x, int y, int z) { return this.tile; }
        @Override public boolean func_72921_c(int x, int y, int z, int data, int flags) { this.meta = data; return true; }
        @Override public boolean func_147465_d(int x, int y, int z, Block block, int data, int flags) { this.placed = block; this.meta = data; return true; }
        @Override public void func_147464_a(int x, int y, int z, Block block, int delay) { this.delay = delay; } @Override public void func_72908_a(double x, double y, double z, String sound, float volume, float pitch) {} @Override public long func_82737_E() { return this.time; } @Override public boolean func_72855_b(AxisAlignedBB box) { return true; } @Override public void func_72956_a(Entity entity, String sound, float volume, float pitch) {}
        final java.util.List<Entity> spawned = new java.util.ArrayList<Entity>();
        /**
         * The provider is bound to this world before the chunk provider is created, because the
         * chunk proxy hands each chunk this world.
         */
        Grid() { super(null, "phantom fixture", new WorldProviderSurface(), new WorldSettings(1202L, WorldSettings.GameType.SURVIVAL, true, false, WorldType.field_77137_b), new Profiler()); this.field_73011_w.func_76558_a(this); this.field_73020_y = this.func_72970_h(); }
        @Override public void func_72960_a(Entity entity, byte state) {}
        /**
         * Returns floorBlock only at y equal to floor; every other position reads as air.
         */
        @Override public Block func_147439_a(int x, int y, int z) { return y == floor ? floorBlock : Blocks.field_150350_a; }
        @Override public int func_72805_g(int x, int y, int z) { return meta; } @Override public boolean func_72904_c(int x, int y, int z, int xx, int yy, int zz) { return true; } @Override public boolean func_72899_e(int x, int y, int z) { return true; } @Override public java.util.List func_72945_a(Entity entity, AxisAlignedBB box) { java.util.List<AxisAlignedBB> result = new java.util.ArrayList<AxisAlignedBB>(); if (wall != null && wall.func_72326_a(box)) result.add(wall); return result; }
        /**
         * The ray query returns a hit only while hidden is set. Spawning only appends to spawned,
         * and the class and box query filters that list by type and bounding box overlap.
         */
        @Override public MovingObjectPosition func_72933_a(Vec3 from, Vec3 to) { return hidden ? new MovingObjectPosition(0, 80, 0, 0, from) : null; } @Override public boolean func_72953_d(AxisAlignedBB box) { return false; } @Override public boolean func_72937_j(int x, int y, int z) { return true; } @Override public boolean func_72838_d(Entity entity) { this.spawned.add(entity); return true; } @Override public java.util.List func_72872_a(Class type, AxisAlignedBB box) { java.util.List<Entity> result = new java.util.ArrayList<Entity>(); for (Entity entity : this.spawned) if (type.isInstance(entity) && entity.field_70121_D.func_72326_a(box)) result.add(entity); return result; } @Override protected int func_152379_p() { return 0; } @Override public Entity func_73045_a(int entityId) { return null; }
        /**
         * The proxy answers by method name and return type: chunkExists is always true, and
         * provideChunk builds a new empty Chunk for the requested coordinates. Any other boolean
         * gives false, any other int gives 0, and everything else gives null.
         */
        @Override protected IChunkProvider func_72970_h() { return (IChunkProvider) Proxy.newProxyInstance(this.getClass().getClassLoader(), new Class[] {IChunkProvider.class}, (provider, method, arguments) -> { if (method.getName().equals("chunkExists")) return true; if (method.getName().equals("provideChunk")) return new Chunk(this, (Integer) arguments[0], (Integer) arguments[1]); if (method.getReturnType() == boolean.class) return false; if (method.getReturnType() == int.class) return 0; return null; }); }
    }
}
