/*
 * Pressure plate that acts exactly like the stock plate for ordinary woods but runs its own press
 * and release cycle, with custom click sounds, for nether woods. Contact presses a nether-wood
 * plate, and a scheduled tick keeps rechecking while it is pressed until nothing is on it.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.NetherWoodMaterial116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockPressurePlate;
import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public final class BlockBackport120PressurePlate extends BlockPressurePlate {
    private final boolean netherWood;

    public BlockBackport120PressurePlate(String name, String texture) {
        super("htgt6:1_20_backport/" + texture, NetherWoodMaterial116.forName(name), BlockPressurePlate.Sensitivity.everything);
        // Decided once from the name, and every override below branches on it.
        netherWood = NetherWoodMaterial116.matches(name);
        func_149663_c("backport_1_20." + name);
        func_149711_c(0.5F);
        func_149752_b(Backport120Content.legacyResistance(0.5F));
        func_149672_a(Block.field_149766_f);
    }

    @Override
    public void func_149670_a(World w, int x, int y, int z, Entity entity) {
        if (!netherWood) {
            super.func_149670_a(w, x, y, z, entity);
            return;
        }
        // Only an unpressed plate (metadata 0) reacts to contact; while it is pressed, the
        // scheduled tick does the checking.
        if (!w.field_72995_K && w.func_72805_g(x, y, z) == 0) refresh(w, x, y, z);
    }

    @Override
    public void func_149674_a(World w, int x, int y, int z, Random r) {
        if (!netherWood) {
            super.func_149674_a(w, x, y, z, r);
            return;
        }
        if (!w.field_72995_K && w.func_72805_g(x, y, z) != 0) refresh(w, x, y, z);
    }

    private void refresh(World w, int x, int y, int z) {
        boolean old = w.func_72805_g(x, y, z) != 0;
        boolean pressed = func_150065_e(w, x, y, z) > 0;
        // Neighbor notices, render refresh and sound run only when the state flips and the
        // metadata write succeeds. For example, stepping on sets meta 1 and plays click_on, and a
        // later tick with nothing on it sets meta 0 and plays click_off.
        if (old != pressed && w.func_72921_c(x, y, z, pressed ? 1 : 0, 2)) {
            w.func_147459_d(x, y, z, this);
            w.func_147459_d(x, y - 1, z, this);
            w.func_147458_c(x, y, z, x, y, z);
            w.func_72908_a(x + 0.5, y + 0.1, z + 0.5,
                    "htgt6:block.nether_wood_pressure_plate.click_" + (pressed ? "on" : "off"), 1.0F, 1.0F);
        }
        // Rescheduling only while pressed keeps the release check running; once released, ticks
        // stop until the next contact.
        if (pressed) w.func_147464_a(x, y, z, this, func_149738_a(w));
    }

    @Override public int func_149645_b() { return Backport120Content.getJsonRenderId(); }
}
