/*
 * A respawn anchor block whose metadata holds its charge, from 0 to 4. Right-clicking with
 * glowstone, taken from the main hand or else the offhand, raises the charge through charge().
 * Right-clicking a charged anchor without glowstone, or a full one with it, either binds the
 * player's spawn or makes the anchor explode, depending on RespawnAnchor116.works. The same charge
 * drives the light level, the comparator output, the side and top textures and the client
 * particles and sounds.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Client.Modern.ReversePortal116;
import com.teltavel.htgt6.minecraft1202.Module.Events.Combat.OffhandHooks;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements.BackportAchievements120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.AnchorExplosion116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.RespawnAnchor116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public final class BlockRespawnAnchor116 extends Block {

    /**
     * Five side textures, one for each charge level from 0 to 4, picked by metadata in getIcon.
     */
    @SideOnly(Side.CLIENT)
    private IIcon[] sides;

    @SideOnly(Side.CLIENT)
    private IIcon top;

    @SideOnly(Side.CLIENT)
    private IIcon off;

    @SideOnly(Side.CLIENT)
    private IIcon bottom;

    public BlockRespawnAnchor116() {
        // Stone material and hardness 50, with blast resistance passed through legacyResistance,
        // and it needs a level 3 pickaxe to harvest.
        super(Material.field_151576_e);
        func_149663_c("backport_1_20.respawn_anchor");
        func_149711_c(50.0F);
        func_149752_b(Backport120Content.legacyResistance(1200.0F));
        setHarvestLevel("pickaxe", 3);
        func_149672_a(field_149769_e);
        func_149647_a(CreativeTabs.field_78030_b);
    }

    @Override
    public int func_149645_b() {
        int id = Backport120Content.getJsonRenderId();
        // A negative id is replaced by 0, the standard cube render type.
        return id >= 0 ? id : 0;
    }

    /**
     * Maps a charge to a 0–15 strength: it clamps to 0..4 first, then 0→0, 1→3, 2→7, 3→11, 4→15.
     */
    public static int signal(int charge) {
        return Math.max(0, Math.min(4, charge)) * 15 / 4;
    }

    @Override
    public int getLightValue(IBlockAccess world, int x, int y, int z) {
        // Light uses the same mapping, so a full anchor glows at 15 and an empty one gives no
        // light.
        return signal(world.func_72805_g(x, y, z));
    }

    @Override
    public boolean func_149740_M() {
        return true;
    }

    /**
     * Comparators read the same signal that sets the light level.
     */
    @Override
    public int func_149736_g(World world, int x, int y, int z, int side) {
        return signal(world.func_72805_g(x, y, z));
    }

    /**
     * Adds one charge and returns whether it counts as done; fails on a different block or on an
     * anchor already at 4.
     */
    public boolean charge(World world, int x, int y, int z) {
        int power = world.func_72805_g(x, y, z);
        if (world.func_147439_a(x, y, z) != this || power >= 4) {
            return false;
        }
        // Only the server writes the new metadata, with flag 3 to notify neighbours and clients.
        // The client returns true without changing anything, so the click still counts as handled.
        if (!world.field_72995_K) {
            if (world.func_147465_d(x, y, z, this, power + 1, 3)) {
                world.func_72908_a(
                    x + 0.5, y + 0.5, z + 0.5,
                    "htgt6:block.respawn_anchor.charge", 1.0F, 1.0F);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * True only for a non-null stack with a positive count whose item is the glowstone block.
     */
    private static boolean glowstone(ItemStack stack) {
        return stack != null && stack.field_77994_a > 0
            && stack.func_77973_b() == Item.func_150898_a(Blocks.field_150426_aN);
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
        // Prefers the main hand; the offhand is used only when the main hand holds no glowstone,
        // and offhand records which slot to clear later.
        ItemStack held = player.func_70694_bm();
        boolean offhand = false;
        if (!glowstone(held)) {
            ItemStack other = OffhandHooks.getOffhand(player);
            if (glowstone(other)) {
                held = other;
                offhand = true;
            }
        }
        // When the player may not mine or edit here, the click is consumed and nothing happens.
        if (!world.func_72962_a(player, x, y, z)
            || !player.func_82247_a(x, y, z, side, held)) {
            return true;
        }
        // Full anchors skip this branch even with glowstone and fall through to the spawn logic.
        if (glowstone(held) && world.func_72805_g(x, y, z) < 4) {
            if (charge(world, x, y, z)) {
                // Checked after charging, so only the click that reaches 4 awards the achievement.
                if (!world.field_72995_K && world.func_72805_g(x, y, z) == 4) {
                    BackportAchievements120.complete(player, "charge_respawn_anchor");
                }
                // Creative players keep their glowstone. When the count reaches 0, the slot the
                // stack came from is emptied.
                if (!world.field_72995_K && !player.field_71075_bZ.field_75098_d
                    && --held.field_77994_a == 0) {
                    if (offhand) {
                        OffhandHooks.setOffhand(player, null);
                    } else {
                        player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, null);
                    }
                }
                // Marks the inventory changed and syncs the container so the client sees the new
                // count.
                if (!world.field_72995_K && !player.field_71075_bZ.field_75098_d) {
                    player.field_71071_by.func_70296_d();
                    player.field_71069_bz.func_75142_b();
                }
            }
            // Returns true even when charge() failed, so the glowstone click is never passed on.
            return true;
        }
        // An empty anchor clicked without glowstone returns false, letting the held item's own use
        // go ahead.
        if (world.func_72805_g(x, y, z) == 0) {
            return false;
        }
        if (!world.field_72995_K) {
            // Server only: the sound plays only if bind succeeds. Where the anchor does not work,
            // it explodes instead.
            if (RespawnAnchor116.works(world)) {
                if (RespawnAnchor116.bind(player, x, y, z)) {
                    world.func_72908_a(x + 0.5, y + 0.5, z + 0.5, "htgt6:block.respawn_anchor.set_spawn", 1.0F, 1.0F);
                }
            } else {
                AnchorExplosion116.explode(world, x, y, z);
            }
        }
        return true;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_149651_a(IIconRegister register) {
        // Loads side0 to side4, matching charge levels 0 to 4.
        sides = new IIcon[5];
        for (int i = 0; i < 5; i++) {
            sides[i] = register.func_94245_a("htgt6:1_20_backport/respawn_anchor_side" + i);
        }
        top = register.func_94245_a("htgt6:1_20_backport/respawn_anchor_top");
        off = register.func_94245_a("htgt6:1_20_backport/respawn_anchor_top_off");
        bottom = register.func_94245_a("htgt6:1_20_backport/respawn_anchor_bottom");
        // The default block icon is the uncharged side.
        field_149761_L = sides[0];
    }

    @SideOnly(Side.CLIENT)
    @Override
    public IIcon func_149691_a(int side, int meta) {
        // Bottom face has one texture. The top face switches between charged and off. The sides
        // index by charge, clamped so stray metadata cannot go past the array.
        return side == 0 ? bottom
            : side == 1 ? meta > 0 ? top : off
            : sides[Math.max(0, Math.min(4, meta))];
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_149734_b(World world, int x, int y, int z, Random random) {
        // An uncharged anchor shows no effects.
        if (world.func_72805_g(x, y, z) <= 0) return;
        // Ambient sound on about 1 in 100 calls.
        if (random.nextInt(100) == 0) {
            world.func_72980_b(x + 0.5, y + 0.5, z + 0.5,
                "htgt6:block.respawn_anchor.ambient", 1.0F, 1.0F, false);
        }
        // One particle per call, at a random spot on the top face, with speed up to 0.04.
        ReversePortal116.spawn(world,
            x + random.nextDouble(), y + 1, z + random.nextDouble(),
            random.nextFloat() * 0.04D);
    }
}
