// Stand-in for Minecraft (net.minecraft.entity.ai): only what this project calls.
package net.minecraft.entity.ai;

import java.util.ArrayList;
import java.util.List;

public class EntityAITasks {
    public List<EntityAITaskEntry> field_75782_a = new ArrayList<>();
    /** The tasks running now. */
    private final List<EntityAITaskEntry> running = new ArrayList<>();
    public void func_75776_a(int a0, EntityAIBase a1) { field_75782_a.add(new EntityAITaskEntry(a0, a1)); }
    public void func_85156_a(EntityAIBase a0) {
        field_75782_a.removeIf(e -> e.field_75733_a == a0);
        if (running.removeIf(e -> e.field_75733_a == a0)) a0.func_75251_c();
    }
    /** One tick: a running task that may no longer continue (or was taken off the list) is reset; a task starts when it may and no running task shares its mutex bits; then the running ones update. */
    public void func_75774_a() {
        for (EntityAITaskEntry e : new ArrayList<>(running))
            if (!field_75782_a.contains(e) || !e.field_75733_a.func_75253_b()) { running.remove(e); e.field_75733_a.func_75251_c(); }
        for (EntityAITaskEntry e : new ArrayList<>(field_75782_a)) {
            if (running.contains(e) || running.stream().anyMatch(r -> (r.field_75733_a.func_75247_h() & e.field_75733_a.func_75247_h()) != 0) || !e.field_75733_a.func_75250_a()) continue;
            e.field_75733_a.func_75249_e();
            running.add(e);
        }
        for (EntityAITaskEntry e : new ArrayList<>(running)) e.field_75733_a.func_75246_d();
    }
    public class EntityAITaskEntry {
        public EntityAIBase field_75733_a;
        public int field_75731_b;
        public EntityAITaskEntry(int a0, EntityAIBase a1) { field_75731_b = a0; field_75733_a = a1; }
    }
}
