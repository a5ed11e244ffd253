// Stand-in for GregTech 6's API (gregapi.item.multiitem.tools): only what this project calls.
package gregapi.item.multiitem.tools;

/** What a GT tool is: by default no wrench, digging nothing faster than a hand. */
public interface IToolStats {
    default Object getToolDamagePerBlockBreak() { return null; }
    default boolean isWrench() { return false; }
    /** Whether the tool digs the block (of that metadata) at its own speed. */
    default boolean isMinableBlock(net.minecraft.block.Block aBlock, byte aMetaData) { return false; }
    /** Its dig speed on the blocks it mines. */
    default float getDigSpeed() { return 1.0F; }
}
