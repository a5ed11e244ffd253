// Stand-in for gregapi (gregapi.gui): only what this project calls.
package gregapi.gui;

public class Slot_Render {
}
