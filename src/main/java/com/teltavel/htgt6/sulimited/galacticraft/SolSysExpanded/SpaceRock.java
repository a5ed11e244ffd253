/*
 * Builds one plain block from a registry name, hardness and blast resistance, and registers it
 * under that same name so the block and its registry entry always match.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;

/** A plain rock or ice block of an SU-Limited body, registered under its name. */
public class SpaceRock extends Block {
    public SpaceRock(String name, float hardness, float resistance) {
        super(Material.field_151576_e);
        // The prefixed name and the texture path both come from the registry name: "charon_ice"
        // gives "sulimited.charon_ice" and "htgt6:sulimited/charon_ice".
        func_149663_c("sulimited." + name);
        func_149658_d("htgt6:sulimited/" + name);
        func_149711_c(hardness);
        func_149752_b(resistance);
    }

    public static Block register(String name, float hardness, float resistance) {
        return GameRegistry.registerBlock(new SpaceRock(name, hardness, resistance), name);
    }
}
