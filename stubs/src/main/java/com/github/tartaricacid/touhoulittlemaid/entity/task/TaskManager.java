// Stand-in for Touhou Little Maid (com.github.tartaricacid.touhoulittlemaid.entity.task): only what this project calls.
package com.github.tartaricacid.touhoulittlemaid.entity.task;

/** The maid's tasks: which of them fight and how far. */
public class TaskManager {
    public static boolean isCombatTask(String a0) { return a0.equals("attack") || a0.equals("ranged_attack") || a0.equals("danmaku_attack"); }
    public static double combatRange(String a0) { return a0.equals("ranged_attack") ? 16.0D : 4.0D; }
}
