/*
 * Counts the piglins and hoglins around a mob and compares the two groups. Each list takes
 * entities of one class inside the observer's bounding box grown by 16 on every axis. It keeps
 * those that pass both status checks and are either the observer itself or pass the observer's
 * sensing check. The two outnumber tests always count the observer on its own side.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityHoglin116;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityPiglin116;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.EntityLiving;

public final class NetherHerd116
{
    public static List<EntityPiglin116> piglins(EntityLiving observer)
    {
        List<EntityPiglin116> result = new ArrayList<EntityPiglin116>();
        for (Object o : observer.field_70170_p.func_72872_a(EntityPiglin116.class,
                observer.field_70121_D.func_72314_b(16.0D, 16.0D, 16.0D)))
        {
            EntityPiglin116 p = (EntityPiglin116) o;
            // The observer skips the sensing check but still has to pass the two status checks.
            if (p.func_70089_S() && !p.func_70631_g_() && (p == observer || observer.func_70635_at().func_75522_a(p)))
                result.add(p);
        }
        return result;
    }

    public static List<EntityHoglin116> hoglins(EntityLiving observer)
    {
        List<EntityHoglin116> result = new ArrayList<EntityHoglin116>();
        for (Object o : observer.field_70170_p.func_72872_a(EntityHoglin116.class,
                observer.field_70121_D.func_72314_b(16.0D, 16.0D, 16.0D)))
        {
            EntityHoglin116 h = (EntityHoglin116) o;
            if (h.func_70089_S() && !h.func_70631_g_() && (h == observer || observer.func_70635_at().func_75522_a(h)))
                result.add(h);
        }
        return result;
    }

    public static boolean hoglinsOutnumber(EntityPiglin116 observer)
    {
        List<EntityPiglin116> ps = piglins(observer);
        // If the observer was filtered out of its own list, one is added so it still counts. Ties
        // give false: 3 hoglins against 2 piglins that include the observer gives true, while 2
        // against 2 gives false.
        return hoglins(observer).size() > ps.size() + (ps.contains(observer) ? 0 : 1);
    }

    public static boolean piglinsOutnumber(EntityHoglin116 observer)
    {
        List<EntityHoglin116> hs = hoglins(observer);
        // The same rule from the hoglin side, with the observing hoglin always counted among the
        // hoglins.
        return piglins(observer).size() > hs.size() + (hs.contains(observer) ? 0 : 1);
    }

    private NetherHerd116() {}
}
