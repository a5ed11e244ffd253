// Stand-in for GregTech 6 (gregtech.items.tools.early): only what this project calls.
package gregtech.items.tools.early;

public class GT_Tool_Axe implements gregapi.item.multiitem.tools.IToolStats {
}
