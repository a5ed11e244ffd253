// Stand-in for Minecraft (net.minecraft.entity.boss): only what this project calls.
package net.minecraft.entity.boss;

public class BossStatus {
}
