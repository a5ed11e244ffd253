/*
 * Checks the combat content against fixed expectations: registry objects and boat mapping, potion
 * and enchantment ids and costs, armour damage reduction, potion carrier metadata, and texture
 * files. main needs two paths, a resources directory and a client jar, and sets four potion ids in
 * HTGT6Config before any check reads CombatContent. verifyAssets opens the jar once and, through
 * compare, matches each local texture byte for byte against the jar entry at its mapped path; one
 * texture is instead matched against a fixed SHA-256 digest. Every failed check throws
 * AssertionError with a "Combat 1.20.2 mismatch" prefix.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.BlockCombatCommand;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.BlockDragonHead;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatBoatSeat;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.EnchantmentCombat;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Verifies registrations, enchantments, effects and combat rules, and byte-compares assets against the 1.20.2 client archive. */
public final class CombatParityFixture120 {
    public static void main(String[] arguments) throws Exception {
        require(arguments.length == 2, "expected resources and the 1.20.2 client");
        // These four assignments set the potion ids that verifyEnchantmentsAndEffects later
        // requires to be distinct.
        com.teltavel.htgt6.asm.HTGT6Config.GLOWING_POTION_ID = 24;
        com.teltavel.htgt6.asm.HTGT6Config.LEVITATION_POTION_ID = 25;
        com.teltavel.htgt6.asm.HTGT6Config.LUCK_POTION_ID = 26;
        com.teltavel.htgt6.asm.HTGT6Config.UNLUCK_POTION_ID = 27;
        verifyRegistry();
        verifyEnchantmentsAndEffects();
        verifyCombatRules();
        verifyPotionCarriers();
        verifyAssets(new File(arguments[0]), new File(arguments[1]));
        System.out.println("Combat 1.9 -> 1.20.2 covered contract OK: registrations, IDs, recipes, effects and assets");
    }

    private static void verifyRegistry() throws Exception {
        // woodBoats holds exactly 7 items.
        require(com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent.woodBoats.length == 7, "five classic variants plus mangrove");
        // Boat type index 0 belongs to the vanilla item, so woodBoats[i] pairs with BOAT_TYPES[i +
        // 1] and boatItem(i + 1); for example boatItem(3) must be woodBoats[2].
        for (int i = 0; i < com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent.woodBoats.length; i++) {
            require(com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent.woodBoats[i] instanceof com.teltavel.htgt6.minecraft1202.Module.Items.Combat.ItemCombatBoat, com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent.BOAT_TYPES[i + 1] + " boat");
            require(com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent.boatItem(i + 1) == com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent.woodBoats[i], "boat variant mapping " + (i + 1));
        }
        require(com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent.boatItem(0) == net.minecraft.init.Items.field_151124_az, "legacy oak boat ownership");
        require(com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent.shulkerSpawnEgg instanceof com.teltavel.htgt6.minecraft1202.Module.Items.Combat.ItemCombatSpawnEgg, "mod-local Shulker spawn egg");
        require(com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent.chainCommandBlock instanceof BlockCombatCommand && com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent.repeatingCommandBlock instanceof BlockCombatCommand, "chain and repeating command blocks");
        require(com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent.dragonHead instanceof BlockDragonHead && com.teltavel.htgt6.minecraft1202.Module.World.Combat.EndCityGenerator.shipTemplateHasDragonHead(), "Dragon Head preserved on End Ship");
        // A constructor never returns null, so this passes whenever the model can be built without
        // throwing.
        require(new com.teltavel.htgt6.minecraft1202.Module.Client.Combat.ModelDragonHead120() != null, "1.7-compatible Dragon Head model construction");
        require(EntityCombatBoatSeat.class.getSuperclass() == net.minecraft.entity.Entity.class, "second boat passenger anchor");
        // The elytra stack is built with metadata 1 and used for both repair-material checks.
        net.minecraft.item.ItemStack elytra = new net.minecraft.item.ItemStack(com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent.elytra, 1, 1);
        require(com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent.elytra.func_82789_a(elytra, new net.minecraft.item.ItemStack(com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent.phantomMembrane)), "Elytra repairs with phantom membrane");
        require(!com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent.elytra.func_82789_a(elytra, new net.minecraft.item.ItemStack(net.minecraft.init.Items.field_151116_aA)), "Elytra no longer repairs with leather");
        require(com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityDragonBreathFireball.class.getSuperclass() == net.minecraft.entity.projectile.EntityFireball.class, "Dragon fireball entity");
        // getMethod throws NoSuchMethodException instead of returning null, so this check really
        // needs a public dragonBreath(World, double, double, double).
        require(com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityLingeringCloud.class.getMethod("dragonBreath", net.minecraft.world.World.class, double.class, double.class, double.class) != null, "collectible dragon-breath cloud");
        // The first carrier value already has bit 0x2000 set, as verifyPotionCarriers demands of
        // every carrier; setting 0x4000 as well gives the splash form.
        int splashDamage = com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.CombatPotionVariants120.values()[0] | 0x4000;
        // lingeringDamage must clear bit 0x4000 on a splash value and return -1 when that bit is
        // already clear.
        require(com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent.dragonBreath.func_150892_m(new net.minecraft.item.ItemStack(com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent.dragonBreath)) && com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.CombatBrewing120.lingeringDamage(splashDamage) == (splashDamage & ~0x4000) && com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.CombatBrewing120.lingeringDamage(splashDamage & ~0x4000) == -1, "Dragon's Breath brewing-stand conversion");
    }

    private static void verifyEnchantmentsAndEffects() {
        Set<Integer> potionIds = new HashSet<Integer>();
        potionIds.add(CombatContent.glowing.field_76415_H); potionIds.add(CombatContent.levitation.field_76415_H);
        potionIds.add(CombatContent.luck.field_76415_H); potionIds.add(CombatContent.unluck.field_76415_H);
        // Any two equal ids collapse in the set and leave its size below 4.
        require(potionIds.size() == 4, "four collision-free configured potion IDs");
        require(CombatContent.frostWalker.field_77352_x == 9 && CombatContent.mending.field_77352_x == 70, "stable 1.9 enchantment IDs");
        EnchantmentCombat frost = (EnchantmentCombat) CombatContent.frostWalker;
        EnchantmentCombat mending = (EnchantmentCombat) CombatContent.mending;
        require(frost.func_77321_a(1) == 10 && frost.func_77321_a(2) == 20 && frost.func_77317_b(2) == 35, "Frost Walker costs");
        require(mending.func_77321_a(1) == 25 && mending.func_77317_b(1) == 75, "Mending costs");
        require(frost.isTreasure() && mending.isTreasure(), "treasure-only enchantments");
        // func_77326_a returning false is read here as the two enchantments not being allowed
        // together.
        require(!frost.func_77326_a(com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful.BountifulContent.depthStrider), "Frost Walker conflicts with Depth Strider");
        require(!mending.func_77326_a(net.minecraft.enchantment.Enchantment.field_77342_w), "Mending conflicts with Infinity");
    }

    /**
     * Arguments are damage, armour and toughness; all three results fit damage × (1 − min(20,
     * max(armour/5, armour − damage/(2 + toughness/4)))/25), e.g. 20, 20, 12 gives 20 − 20/5 = 16
     * and 20 × 0.36 = 7.2.
     */
    private static void verifyCombatRules() {
        close(com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.CombatRules120.damageAfterAbsorb(10.0F, 20.0F, 0.0F), 4.0F, "full iron armour");
        close(com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.CombatRules120.damageAfterAbsorb(20.0F, 20.0F, 8.0F), 8.0F, "full diamond toughness");
        close(com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.CombatRules120.damageAfterAbsorb(20.0F, 20.0F, 12.0F), 7.2F, "netherite toughness");
    }

    private static void verifyPotionCarriers() {
        int[] values = com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.CombatPotionVariants120.values();
        // More than 8 values are required.
        require(values.length > 8, "all strong and extended potion carriers");
        Set<Integer> unique = new HashSet<Integer>();
        // Each carrier needs bit 0x2000 and a non-null name from PotionHelper.func_77917_b.
        for (int value : values) { require((value & 0x2000) != 0 && net.minecraft.potion.PotionHelper.func_77917_b(value, false) != null, "valid potion metadata " + value); unique.add(Integer.valueOf(value)); }
        require(unique.size() == values.length, "unique potion carrier metadata");
    }

    private static void verifyAssets(File resources, File modernJar) throws Exception {
        // The jar is opened once for all comparisons and closed in the finally block even when a
        // check throws.
        ZipFile modern = new ZipFile(modernJar);
        try {
            String[] woods = {"spruce", "birch", "jungle", "acacia", "dark_oak"};
            for (int index = 0; index < woods.length; index++) {
                String wood = woods[index];
                // Local textures sit under htgt6 items/ and blocks/ folders, while the jar uses
                // minecraft item/ and block/.
                compare(modern, new File(resources, "assets/htgt6/textures/items/combat_update/" + wood + "_boat.png"), "assets/minecraft/textures/item/" + wood + "_boat.png");
                compare(modern, new File(resources, "assets/htgt6/textures/entity/combat_update/boat/" + wood + ".png"), "assets/minecraft/textures/entity/boat/" + wood + ".png");
            }
            for (String arrow : new String[] { "tipped_arrow", "spectral_arrow" })
                compare(modern, new File(resources, "assets/htgt6/textures/entity/combat_update/projectiles/" + arrow + ".png"), "assets/minecraft/textures/entity/projectiles/" + arrow + ".png");
            // This texture is compared with a fixed digest rather than a jar entry.
            verifySha256(new File(resources, "assets/htgt6/textures/entity/combat_update/dragon_fireball.png"), "69dcb3c3d8c40888a9ba1dcae607d1d62088fca71647f016b9cdcf7720c4f3d1");
            // 3 block kinds × 4 faces × 2 suffixes give 24 comparisons, each checking the .png and
            // its .png.mcmeta.
            for (String command : new String[] { "command_block", "chain_command_block", "repeating_command_block" })
                for (String face : new String[] { "front", "back", "side", "conditional" })
                    for (String suffix : new String[] { ".png", ".png.mcmeta" })
                        compare(modern, new File(resources, "assets/htgt6/textures/blocks/combat_update/" + command + "_" + face + suffix), "assets/minecraft/textures/block/" + command + "_" + face + suffix);
        } finally { modern.close(); }
    }

    /**
     * Reads the whole file, hashes it with SHA-256 and compares lowercase hex text with the
     * expected string.
     */
    private static void verifySha256(File file, String expected) throws Exception {
        require(file.isFile(), "asset " + file);
        java.security.MessageDigest digest = java.security.MessageDigest.getInstance("SHA-256");
        byte[] bytes = read(new java.io.FileInputStream(file));
        byte[] hash = digest.digest(bytes);
        StringBuilder hex = new StringBuilder(hash.length * 2);
        // Masking with 255 turns a negative byte into 0 to 255, so each byte gives exactly two hex
        // digits.
        for (byte value : hash) hex.append(String.format("%02x", Integer.valueOf(value & 255)));
        require(expected.equals(hex.toString()), "legacy asset checksum " + file.getName());
    }

    private static void compare(ZipFile zip, File local, String entryName) throws Exception {
        ZipEntry entry = zip.getEntry(entryName);
        // A missing local file or jar entry fails here with a short message before any reading is
        // attempted.
        require(local.isFile() && entry != null, "asset " + entryName);
        require(Arrays.equals(read(new java.io.FileInputStream(local)), read(zip.getInputStream(entry))), "byte-identical asset " + entryName);
    }

    /**
     * Reads until read returns -1 and closes the stream in finally, so compare and verifySha256
     * never close streams themselves.
     */
    private static byte[] read(java.io.InputStream input) throws Exception {
        try {
            java.io.ByteArrayOutputStream output = new java.io.ByteArrayOutputStream(); byte[] buffer = new byte[4096]; int count;
            while ((count = input.read(buffer)) >= 0) output.write(buffer, 0, count); return output.toByteArray();
        } finally { input.close(); }
    }

    /**
     * Floats are compared within 0.0001, so results such as 7.2F match despite rounding.
     */
    private static void close(float actual, float expected, String label) { require(Math.abs(actual - expected) < 0.0001F, label + " (" + actual + " != " + expected + ")"); }
    private static void require(boolean condition, String label) { if (!condition) throw new AssertionError("Combat 1.20.2 mismatch: " + label); }
    private CombatParityFixture120() {}
}
