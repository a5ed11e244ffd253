// Stand-in for Minecraft (net.minecraft.entity.ai): only what this project calls.
package net.minecraft.entity.ai;

/** Vanilla task: the nearest living of its class within the follow range (4 blocks up and down) becomes the owner's attack target. */
public class EntityAINearestAttackableTarget extends EntityAITarget {
    private final Class targetClass;
    private final int chance;
    private net.minecraft.entity.EntityLivingBase target;
    public EntityAINearestAttackableTarget(net.minecraft.entity.EntityCreature a0, Class a1, int a2, boolean a3) { super(a0, a3); targetClass = a1; chance = a2; func_75248_a(1); }
    /** Unless a chance of 1 in a2 (when above 0) fails: whether a living of the class may be attacked and, when sight is checked, is seen; the nearest is kept. */
    public boolean func_75250_a() {
        if (chance > 0 && field_75299_d.func_70681_au().nextInt(chance) != 0) return false;
        double range = func_111175_f();
        target = null;
        for (Object o : field_75299_d.field_70170_p.func_72872_a(targetClass, field_75299_d.field_70121_D.func_72314_b(range, 4.0D, range))) {
            net.minecraft.entity.EntityLivingBase l = (net.minecraft.entity.EntityLivingBase) o;
            if (func_75296_a(l, false) && (!field_75297_f || field_75299_d.func_70635_at().func_75522_a(l)) && (target == null || field_75299_d.func_70068_e(l) < field_75299_d.func_70068_e(target))) target = l;
        }
        return target != null;
    }
    public void func_75249_e() { field_75299_d.func_70624_b(target); }
}
