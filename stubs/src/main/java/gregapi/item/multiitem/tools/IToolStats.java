// Stand-in for GregTech 6's API (gregapi.item.multiitem.tools): only what this project calls.
package gregapi.item.multiitem.tools;

public class IToolStats extends gregtech.items.tools.early.GT_Tool_Axe {
    public Object getToolDamagePerBlockBreak() { return null; }
    /** The kind of tool (the harvest tool name of the blocks it digs) and its dig speed. */
    public final String mTool;
    public final float mSpeed;
    public IToolStats(String tool, float speed) { mTool = tool; mSpeed = speed; }
    public boolean isWrench() { return mTool.equals("wrench"); }
}
