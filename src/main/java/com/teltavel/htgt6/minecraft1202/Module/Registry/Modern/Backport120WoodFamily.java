/*
 * Creates every block and item of one wood type from a base name, links the pieces that must know
 * each other, then registers them and their crafting recipes with Forge's GameRegistry. The
 * constructor does all building and linking, so the final fields are complete before register() or
 * addRecipes() reads them. register() names each object "backport_1_20_" plus the base name plus a
 * suffix. addRecipes() makes the rest of the set from the planks, except the hanging sign, which
 * uses the chain and hanging material passed in.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.Backport120BlockStat;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Button;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Door;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Fence;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120FenceGate;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120HangingSign;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120PressurePlate;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Sign;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Simple;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Slab;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Stairs;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120TrapDoor;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBackport120Door;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBackport120HangingSign;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBackport120Sign;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlockBackport120Slab;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBlockBackport120Technical;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public final class Backport120WoodFamily {
    public final String name;
    public final Block planks;
    public final Block stairs;
    public final Block fence;
    public final Block fenceGate;
    public final Block trapdoor;
    public final Block pressurePlate;
    public final Block button;
    public final BlockBackport120Slab slab;
    public final BlockBackport120Slab doubleSlab;
    public final BlockBackport120Door doorBlock;
    public final Item door;
    public final BlockBackport120Sign standingSign;
    public final BlockBackport120Sign wallSign;
    public final Item sign;
    public final BlockBackport120HangingSign hangingSignBlock;
    public final BlockBackport120HangingSign wallHangingSignBlock;
    public final Item hangingSign;

    public Backport120WoodFamily(String name) {
        // Builds a new planks block with the WOOD stat and uses one name for the block and both
        // textures; for name "cherry", the planks, plank texture and fence texture are all
        // "cherry_planks".
        this(name, new BlockBackport120Simple(Backport120BlockStat.WOOD, name + "_planks"), name + "_planks", name + "_planks");
    }

    /**
     * Accepts an existing planks block so a family can reuse one. plankTexture feeds the stairs,
     * slabs, pressure plate and button, while fenceTexture feeds only the fence and fence gate.
     */
    public Backport120WoodFamily(String name, Block planks, String plankTexture, String fenceTexture) {
        this.name = name;
        this.planks = planks;
        this.stairs = new BlockBackport120Stairs(planks, name + "_stairs", plankTexture, "axe", 0);
        // Both slab halves get the bare family name, not a "_slab" suffix, plus hardness 3.0F and
        // the value planks.func_149688_o() returns; only the boolean tells the double slab from
        // the single one.
        this.slab = new BlockBackport120Slab(false, name, plankTexture, planks, 3.0F,
            planks.func_149688_o(), Backport120BlockStat.WOOD.sound, "axe", 0);
        this.doubleSlab = new BlockBackport120Slab(true, name, plankTexture, planks, 3.0F,
            planks.func_149688_o(), Backport120BlockStat.WOOD.sound, "axe", 0);
        this.fence = new BlockBackport120Fence(name + "_fence", fenceTexture);
        this.fenceGate = new BlockBackport120FenceGate(name + "_fence_gate", fenceTexture);
        this.doorBlock = new BlockBackport120Door(name + "_door");
        this.door = new ItemBackport120Door(name + "_door", this.doorBlock);
        this.trapdoor = new BlockBackport120TrapDoor(name + "_trapdoor");
        this.pressurePlate = new BlockBackport120PressurePlate(name + "_pressure_plate", plankTexture);
        this.button = new BlockBackport120Button(name + "_button", plankTexture);
        this.standingSign = new BlockBackport120Sign(name + "_sign", true);
        this.wallSign = new BlockBackport120Sign(name + "_wall_sign", false);
        this.sign = new ItemBackport120Sign(name + "_sign", this.standingSign, this.wallSign);
        this.hangingSignBlock = new BlockBackport120HangingSign(name + "_hanging_sign", false);
        this.wallHangingSignBlock = new BlockBackport120HangingSign(name + "_wall_hanging_sign", true);
        this.hangingSign = new ItemBackport120HangingSign(name + "_hanging_sign", this.hangingSignBlock, this.wallHangingSignBlock);
        // Linking waits until both slabs exist: each points at the single slab, including the
        // single slab itself, so either half can find the single form.
        this.slab.setSingle(this.slab);
        this.doubleSlab.setSingle(this.slab);
        // The door item is built with the door block, and only afterwards can the block be handed
        // the item, closing the two-way link; the sign pairs below are linked the same way, each
        // pair sharing one item.
        this.doorBlock.setDoorItem(this.door);
        this.standingSign.setSignItem(this.sign);
        this.wallSign.setSignItem(this.sign);
        this.hangingSignBlock.setSignItem(this.hangingSign);
        this.wallHangingSignBlock.setSignItem(this.hangingSign);
    }

    /**
     * Registers each object under its prefixed name, e.g. "cherry" gives
     * "backport_1_20_cherry_stairs". The slab goes in with ItemBlockBackport120Slab and the extra
     * arguments slab, doubleSlab and false. The double slab, door block and sign blocks use
     * ItemBlockBackport120Technical, while their placeable forms are the separate door, sign and
     * hanging sign items.
     */
    public void register() {
        block(this.planks, name + "_planks");
        block(this.stairs, name + "_stairs");
        GameRegistry.registerBlock(this.slab, ItemBlockBackport120Slab.class,
            "backport_1_20_" + name + "_slab", this.slab, this.doubleSlab, false);
        GameRegistry.registerBlock(this.doubleSlab, ItemBlockBackport120Technical.class,
            "backport_1_20_double_" + name + "_slab");
        block(this.fence, name + "_fence");
        block(this.fenceGate, name + "_fence_gate");
        // The block takes a "_door_block" suffix so its name stays apart from the door item's
        // "_door" name registered next; the hanging sign block uses "_hanging_sign_block" for the
        // same reason.
        GameRegistry.registerBlock(this.doorBlock, ItemBlockBackport120Technical.class,
            "backport_1_20_" + name + "_door_block");
        GameRegistry.registerItem(this.door, "backport_1_20_" + name + "_door");
        block(this.trapdoor, name + "_trapdoor");
        block(this.pressurePlate, name + "_pressure_plate");
        block(this.button, name + "_button");
        GameRegistry.registerBlock(this.standingSign, ItemBlockBackport120Technical.class,
            "backport_1_20_" + name + "_standing_sign");
        GameRegistry.registerBlock(this.wallSign, ItemBlockBackport120Technical.class,
            "backport_1_20_" + name + "_wall_sign");
        GameRegistry.registerItem(this.sign, "backport_1_20_" + name + "_sign");
        GameRegistry.registerBlock(this.hangingSignBlock, ItemBlockBackport120Technical.class,
            "backport_1_20_" + name + "_hanging_sign_block");
        GameRegistry.registerBlock(this.wallHangingSignBlock, ItemBlockBackport120Technical.class,
            "backport_1_20_" + name + "_wall_hanging_sign");
        GameRegistry.registerItem(this.hangingSign, "backport_1_20_" + name + "_hanging_sign");
    }

    /**
     * Each block in plankSources gets a shapeless recipe for four planks, so passing none adds no
     * planks recipe. chain and hangingMaterial feed only the hanging sign recipe; everything else
     * is made from this family's planks and Items.field_151055_y.
     */
    public void addRecipes(Item chain, Block hangingMaterial, Block... plankSources) {
        for (Block source : plankSources)
            GameRegistry.addShapelessRecipe(new ItemStack(this.planks, 4), source);
        // Six planks in a staircase make four stairs, and three planks in a row make six slabs.
        GameRegistry.addRecipe(new ItemStack(this.stairs, 4), "P  ", "PP ", "PPP", 'P', this.planks);
        GameRegistry.addRecipe(new ItemStack(this.slab, 6), "PPP", 'P', this.planks);
        // The fence takes four planks and two Items.field_151055_y for three fences; the gate
        // swaps the roles, with two planks and four of that item making one gate.
        GameRegistry.addRecipe(new ItemStack(this.fence, 3), "PSP", "PSP",
            'P', this.planks, 'S', Items.field_151055_y);
        GameRegistry.addRecipe(new ItemStack(this.fenceGate), "SPS", "SPS",
            'P', this.planks, 'S', Items.field_151055_y);
        // The recipe outputs the door item, not doorBlock, because the block is registered with a
        // technical item; six planks make three doors.
        GameRegistry.addRecipe(new ItemStack(this.door, 3), "PP", "PP", "PP", 'P', this.planks);
        GameRegistry.addRecipe(new ItemStack(this.trapdoor, 2), "PPP", "PPP", 'P', this.planks);
        GameRegistry.addRecipe(new ItemStack(this.pressurePlate), "PP", 'P', this.planks);
        GameRegistry.addShapelessRecipe(new ItemStack(this.button), this.planks);
        // Six planks over one Items.field_151055_y make three signs; the hanging sign takes two
        // chains and six hangingMaterial and makes six.
        GameRegistry.addRecipe(new ItemStack(this.sign, 3), "PPP", "PPP", " S ",
            'P', this.planks, 'S', Items.field_151055_y);
        GameRegistry.addRecipe(new ItemStack(this.hangingSign, 6), "C C", "LLL", "LLL",
            'C', chain, 'L', hangingMaterial);
    }

    /**
     * Prefixes a block's name with "backport_1_20_" and registers it with the default item block.
     */
    private static void block(Block block, String name) {
        GameRegistry.registerBlock(block, "backport_1_20_" + name);
    }
}
