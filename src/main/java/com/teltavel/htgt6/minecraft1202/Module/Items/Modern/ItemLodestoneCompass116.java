/*
 * Compass item tied to a lodestone that shows one of 32 needle frames. Using it on a block calls
 * the binding helper. Each tick in an inventory, and each update as a dropped item, the helper
 * validates the stack; a true result marks the player's inventory dirty, or stores a copy back on
 * the item entity. Icon lookups pass the stack and, when known, the holding player to the client
 * angle code and map the angle to a frame.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Client.Modern.LodestoneCompassClient116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.LodestoneBinding116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.LodestoneMath116;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Locale;

import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;
import net.minecraft.world.World;

public final class ItemLodestoneCompass116 extends Item {
    /**
     * Client only; null until icons are registered.
     */
    @SideOnly(Side.CLIENT)
    private IIcon[] frames;

    public ItemLodestoneCompass116() {
        func_77655_b("backport_1_20.lodestone_compass");
        func_111206_d("htgt6:1_20_backport/compass_16");
        func_77637_a(CreativeTabs.field_78040_i);
    }

    @Override
    public void func_77663_a(ItemStack stack, World world, Entity holder, int slot, boolean selected) {
        if (LodestoneBinding116.validate(stack, world) && holder instanceof EntityPlayer) {
            ((EntityPlayer) holder).field_71071_by.func_70296_d();
        }
    }

    @Override
    public boolean onEntityItemUpdate(EntityItem entity) {
        ItemStack stack = entity.func_92059_d();
        if (LodestoneBinding116.validate(stack, entity.field_70170_p)) {
            entity.func_92058_a(stack.func_77946_l());
        }
        // Returning false lets the normal dropped-item update run as well.
        return false;
    }

    @Override
    public boolean func_77648_a(
            ItemStack stack,
            EntityPlayer player,
            World world,
            int x,
            int y,
            int z,
            int side,
            float hx,
            float hy,
            float hz
    ) {
        // The result is entirely the binding helper's, with no placement of its own.
        return LodestoneBinding116.bind(player, world, x, y, z, side);
    }

    @Override
    public boolean doesSneakBypassUse(World world, int x, int y, int z, EntityPlayer player) {
        // Sneaking players still activate the clicked block.
        return true;
    }

    @Override
    public boolean func_77651_p() {
        // Rendered held upright like a tool.
        return true;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public boolean hasEffect(ItemStack stack, int pass) {
        // The enchantment glint shows on every stack.
        return true;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_94581_a(IIconRegister register) {
        frames = new IIcon[32];
        for (int i = 0; i < 32; i++) {
            // Loads compass_00 through compass_31; frame 16 becomes the default item icon.
            frames[i] = register.func_94245_a(String.format(Locale.ROOT, "htgt6:1_20_backport/compass_%02d", i));
        }
        field_77791_bV = frames[16];
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IIcon getIcon(ItemStack stack, int pass) {
        return icon(stack, null);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IIcon func_77650_f(ItemStack stack) {
        return icon(stack, null);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IIcon getIcon(ItemStack stack, int pass, EntityPlayer player, ItemStack using, int remaining) {
        return icon(stack, player);
    }

    @SideOnly(Side.CLIENT)
    private IIcon icon(ItemStack stack, Object holder) {
        // Before registration, falls back to the default item icon.
        if (frames == null) {
            return field_77791_bV;
        }
        double angle = LodestoneCompassClient116.angle(stack, holder);
        // textureFrame turns the angle into an index into the 32 frames.
        return frames[LodestoneMath116.textureFrame(angle)];
    }
}
