// Stand-in for FML (cpw.mods.fml.common.event): only what this project calls.
package cpw.mods.fml.common.event;

import cpw.mods.fml.common.registry.GameRegistry;
import java.util.List;
import net.minecraft.block.Block;
import net.minecraft.item.Item;

/** Names in a loaded world that no mod registers any more; each handler may remap or ignore them. */
public class FMLMissingMappingsEvent extends FMLEvent {
    /**
     * FML's Action also has WARN and FAIL, and its MissingMapping has warn() and fail(), but
     * neither exists here.
     */
    public enum Action { DEFAULT, IGNORE, REMAP }

    public static class MissingMapping {
        public final GameRegistry.Type type;
        public final String name;
        private Action action = Action.DEFAULT;
        private Object target;

        public MissingMapping(GameRegistry.Type type, String name) {
            this.type = type;
            this.name = name;
        }

        public void ignore() { action = Action.IGNORE; }

        public void remap(Block block) {
            if (type != GameRegistry.Type.BLOCK) throw new IllegalArgumentException("Can't remap an item to a block");
            action = Action.REMAP;
            target = block;
        }

        public void remap(Item item) {
            if (type != GameRegistry.Type.ITEM) throw new IllegalArgumentException("Can't remap a block to an item");
            action = Action.REMAP;
            target = item;
        }

        public Action getAction() { return action; }
        public Object getTarget() { return target; }
    }

    private final List<MissingMapping> missing;

    public FMLMissingMappingsEvent(List<MissingMapping> missing) { this.missing = missing; }

    public List<MissingMapping> getAll() { return missing; }
}
