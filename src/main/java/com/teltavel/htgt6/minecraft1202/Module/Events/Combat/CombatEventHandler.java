package com.teltavel.htgt6.minecraft1202.Module.Events.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityWarden120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.CombatAttack120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.ElytraFlight;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.MendingRepair120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.OffhandSystem;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.PlayerItemUse120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.ShieldMechanics120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemAxe;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

/**
 * The combat update's per-player work (elytra glide, offhand and shield state), Frost Walker's
 * ice and shield blocking. Registered on both buses: ticks and logins are FML events, living
 * updates and attacks are Forge events.
 */
public final class CombatEventHandler {
    /** Each living entity's last block position on the server (weak keys). */
    private final Map<EntityLivingBase, ChunkCoordinates> blockPositions = new WeakHashMap<EntityLivingBase, ChunkCoordinates>();

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        ElytraFlight.tick(event.player);
        OffhandSystem.tick(event.player);
        CombatAttack120.tick(event.player);
    }

    /**
     * Frost Walker: when a wearer on the ground changes its block position, the still water
     * sources with air above, in the layer below its feet within 2 + level blocks of its block
     * (at most 16) and with no entity in them, turn into frosted ice, whose own tick comes 60 to
     * 119 ticks later.
     */
    @SubscribeEvent
    public void onLivingUpdate(LivingEvent.LivingUpdateEvent event) {
        EntityLivingBase entity = event.entityLiving;
        World world = entity.field_70170_p;
        if (world == null || world.field_72995_K) return;
        ChunkCoordinates at = new ChunkCoordinates(MathHelper.func_76128_c(entity.field_70165_t),
                MathHelper.func_76128_c(entity.field_70163_u), MathHelper.func_76128_c(entity.field_70161_v));
        if (at.equals(blockPositions.put(entity, at)) || !entity.field_70122_E) return;
        int level = EnchantmentHelper.func_77506_a(CombatContent.frostWalker.field_77352_x, entity.func_71124_b(1));
        if (level <= 0) return;
        int r = Math.min(16, 2 + level), y = at.field_71572_b - 1;
        for (int dx = -r; dx <= r; dx++)
            for (int dz = -r; dz <= r; dz++) {
                int x = at.field_71574_a + dx, z = at.field_71573_c + dz;
                if (dx * dx + dz * dz > r * r || world.func_147439_a(x, y, z) != Blocks.field_150355_j
                        || world.func_72805_g(x, y, z) != 0 || !world.func_147437_c(x, y + 1, z)
                        || !world.func_72855_b(AxisAlignedBB.func_72330_a(x, y, z, x + 1, y + 1, z + 1))) continue;
                world.func_147465_d(x, y, z, CombatContent.frostedIce, 0, 3);
                world.func_147464_a(x, y, z, CombatContent.frostedIce, 60 + entity.func_70681_au().nextInt(60));
            }
    }

    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        OffhandSystem.sync(event.player);
    }

    /**
     * A raised shield facing the attacker stops the hit. Hits of 3 or more wear the shield by one
     * plus the damage; an axe or a Warden disables it for five seconds.
     */
    @SubscribeEvent
    public void onLivingAttack(LivingAttackEvent event) {
        if (!(event.entityLiving instanceof EntityPlayer) || event.source.func_76363_c()) return;
        EntityPlayer player = (EntityPlayer) event.entityLiving;
        if (player.field_70170_p.field_72995_K || !OffhandSystem.isBlocking(player)) return;
        Entity attacker = event.source.func_76364_f() != null ? event.source.func_76364_f() : event.source.func_76346_g();
        if (attacker == null) return;
        if (!ShieldMechanics120.covers(player, attacker)) return;
        event.setCanceled(true);
        ItemStack held = player.func_70694_bm();
        boolean mainHand = held != null && held.func_77973_b() == CombatContent.shield && PlayerItemUse120.item(player) == held;
        ItemStack shield = mainHand ? held : OffhandHooks.getOffhand(player);
        if (ShieldMechanics120.wear(event.ammount) > 0 && shield != null) {
            shield.func_77972_a(ShieldMechanics120.wear(event.ammount), player);
            if (shield.field_77994_a <= 0) {
                if (mainHand) player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = null;
                else OffhandHooks.setOffhand(player, null);
                OffhandSystem.sync(player);
            }
        }
        ItemStack weapon = attacker instanceof EntityLivingBase ? ((EntityLivingBase) attacker).func_70694_bm() : null;
        if (attacker instanceof EntityWarden120 || weapon != null && weapon.func_77973_b() instanceof ItemAxe) {
            OffhandSystem.disableShield(player);
        } else if (attacker instanceof EntityLivingBase && attacker == event.source.func_76364_f()) {
            ((EntityLivingBase) attacker).func_70653_a(player, 0.0F, player.field_70165_t - attacker.field_70165_t,
                    player.field_70161_v - attacker.field_70161_v);
        }
    }

    /** Mending: an accepted orb first repairs mended items the player holds or wears; the rest is XP. */
    public static void repairFromAcceptedXp(EntityPlayer player, EntityXPOrb orb) {
        if (CombatContent.mending == null || orb.field_70530_e <= 0) return;
        List<ItemStack> candidates = new ArrayList<ItemStack>();
        List<ItemStack> worn = new ArrayList<ItemStack>();
        worn.add(player.func_70694_bm());
        worn.add(OffhandHooks.getOffhand(player));
        for (ItemStack armor : player.field_71071_by.field_70460_b) worn.add(armor);
        for (ItemStack stack : worn)
            if (stack != null && EnchantmentHelper.func_77506_a(CombatContent.mending.field_77352_x, stack) > 0)
                candidates.add(stack);
        orb.field_70530_e = MendingRepair120.repair(candidates, orb.field_70530_e, player.func_70681_au());
    }
}
