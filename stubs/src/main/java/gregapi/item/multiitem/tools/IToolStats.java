// Stand-in for GregTech 6's API (gregapi.item.multiitem.tools): only what this project calls.
package gregapi.item.multiitem.tools;

public class IToolStats extends gregtech.items.tools.early.GT_Tool_Axe {
    public Object getToolDamagePerBlockBreak() { return null; }
    public boolean isWrench() { return false; }
}
