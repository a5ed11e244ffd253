// Stand-in for Minecraft (net.minecraft.entity.ai): only what this project calls.
package net.minecraft.entity.ai;

import java.util.ArrayList;
import java.util.List;

public class EntityAITasks {
    public List<EntityAITaskEntry> field_75782_a = new ArrayList<>();
    public void func_75776_a(int a0, EntityAIBase a1) { field_75782_a.add(new EntityAITaskEntry(a0, a1)); }
    public void func_85156_a(EntityAIBase a0) { field_75782_a.removeIf(e -> e.field_75733_a == a0); }
    public class EntityAITaskEntry {
        public EntityAIBase field_75733_a;
        public int field_75731_b;
        public EntityAITaskEntry(int a0, EntityAIBase a1) { field_75731_b = a0; field_75733_a = a1; }
    }
}
