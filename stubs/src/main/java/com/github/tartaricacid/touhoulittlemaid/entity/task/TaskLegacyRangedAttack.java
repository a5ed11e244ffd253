// Stand-in for Touhou Little Maid (com.github.tartaricacid.touhoulittlemaid.entity.task): only what this project calls.
package com.github.tartaricacid.touhoulittlemaid.entity.task;

/** The ranged-attack task: what it asks of the maid, and each tick keeping her bow in hand. */
public class TaskLegacyRangedAttack {
    public static String requirementKey(String a0) { return "task." + a0 + ".requirements"; }
    public void tick(com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid a0) { if (!LegacyTaskEquipUtil.ensureRangedWeapon(a0)) a0.updateRangedPresentation(false); }
}
