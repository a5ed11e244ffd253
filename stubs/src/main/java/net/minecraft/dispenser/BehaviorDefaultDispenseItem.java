// Stand-in for Minecraft (net.minecraft.dispenser): only what this project calls.
package net.minecraft.dispenser;

public class BehaviorDefaultDispenseItem {
}
