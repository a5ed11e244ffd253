package com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage;

/**
 * The village workstation screens, each with its GUI id (after the fixed ids 110-113 of
 * MinecraftBackportGuiHandler) and its number of input slots; all but the lectern have one output.
 */
public enum VillageWorkstationType120 {
    LECTERN(114, 1),
    SMITHING(115, 3),
    LOOM(116, 3),
    CARTOGRAPHY(117, 2),
    STONECUTTER(118, 1),
    GRINDSTONE(119, 2);

    public final int guiId;
    public final int inputSlots;

    VillageWorkstationType120(int guiId, int inputSlots) {
        this.guiId = guiId;
        this.inputSlots = inputSlots;
    }

    /** The workstation opened by a GUI id, or null for an id that is none of them. */
    public static VillageWorkstationType120 byGuiId(int id) {
        for (VillageWorkstationType120 type : values()) if (type.guiId == id) return type;
        return null;
    }
}
