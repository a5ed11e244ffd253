package com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.BlockColoredBed120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.VillagerCareers112;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillagePillageContent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.block.Block;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;

/**
 * 1.14 points of interest: a bed is a home, a bell the meeting point, and each job-site block
 * gives its profession. Types are the 1.14 profession names.
 */
public final class VillagePoiType120 {
    private static final Set<String> PROFESSIONS = new HashSet<String>(Arrays.asList("armorer", "butcher",
            "cartographer", "cleric", "farmer", "fisherman", "fletcher", "leatherworker", "librarian", "mason",
            "shepherd", "toolsmith", "weaponsmith"));

    private VillagePoiType120() {}

    /** The POI type of a block, or null when it is none. */
    public static String forBlock(Block block) {
        if (block == null) return null;
        if (block == Blocks.field_150324_C || block instanceof BlockColoredBed120) return "home";
        if (block == VillagePillageContent.bell) return "meeting";
        if (block == VillagePillageContent.blastFurnace) return "armorer";
        if (block == VillagePillageContent.smoker) return "butcher";
        if (block == VillagePillageContent.cartographyTable) return "cartographer";
        if (block == Blocks.field_150382_bo) return "cleric";
        if (block == VillagePillageContent.composter) return "farmer";
        if (block == VillagePillageContent.barrel) return "fisherman";
        if (block == VillagePillageContent.fletchingTable) return "fletcher";
        if (block == Blocks.field_150383_bp) return "leatherworker";
        if (block == VillagePillageContent.lectern) return "librarian";
        if (block == VillagePillageContent.stonecutter) return "mason";
        if (block == VillagePillageContent.loom) return "shepherd";
        if (block == VillagePillageContent.smithingTable) return "toolsmith";
        if (block == VillagePillageContent.grindstone) return "weaponsmith";
        return null;
    }

    public static boolean isProfession(String type) {
        return type != null && PROFESSIONS.contains(type);
    }

    public static boolean isPoi(String type) {
        return "home".equals(type) || "meeting".equals(type) || isProfession(type);
    }

    /** Only the head half of a bed counts as the home, so a bed is claimed once. */
    public static boolean isHomeHead(World world, int x, int y, int z) {
        return "home".equals(forBlock(world.func_147439_a(x, y, z))) && (world.func_72805_g(x, y, z) & 8) != 0;
    }

    /** Gives the villager the workstation's profession; setModernProfession sets the nearest 1.7 profession for its look and trades. */
    public static void applyProfession(EntityVillager villager, String type) {
        if (!isProfession(type)) return;
        VillagerCareers112.setModernProfession(villager, type);
    }

    /** 0 farmer, 1 librarian, 2 priest, 3 blacksmith, 4 butcher. */
    public static int legacyProfession(String type) {
        switch (type) {
            case "librarian": case "cartographer": return 1;
            case "cleric": return 2;
            case "armorer": case "toolsmith": case "weaponsmith": case "mason": return 3;
            case "butcher": case "leatherworker": return 4;
            default: return 0;
        }
    }
}
