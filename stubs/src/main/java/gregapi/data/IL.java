// Stand-in for GregTech 6's API (gregapi.data): only what this project calls.
package gregapi.data;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

/** Named items; each holds the stack it was set to (here: one stand-in item per entry). */
public enum IL implements gregapi.code.IItemContainer {
    Battery_Lead_Acid_Cell_Empty, Circuit_Advanced, Circuit_Basic, Circuit_Board_Master, Circuit_Elite,
    Circuit_Good, Circuit_Master, Circuit_Part_Master, Circuit_Plate_Empty_Multilayer, Circuit_Plate_Platinum,
    Circuit_Selector, Circuit_Ultimate, Conveyor_Module_EV, Conveyor_Module_HV, Conveyor_Module_IV,
    Electric_Motor_EV, Electric_Motor_HV, Electric_Motor_IV, Electric_Motor_LuV, Electric_Piston_EV,
    Electric_Piston_IV, Electric_Pump_EV, Electric_Pump_HV, Electric_Pump_IV, Emitter_EV,
    Emitter_HV, Emitter_IV, Emitter_LuV, Field_Generator_ULV, Field_Generator_LV,
    Field_Generator_MV, Field_Generator_HV, Field_Generator_EV, Field_Generator_IV, Field_Generator_LuV,
    Field_Generator_ZPM, Field_Generator_UV, Field_Generator_MAX, Glass_Fiber, IC2_Energium_Dust,
    IC2_EnergyCrystal, IC2_LapotronCrystal, IC2_Machine_Adv, Paper_Blueprint_Empty, Paper_Blueprint_Used,
    Perforated_Bushing, Robot_Arm_EV, Robot_Arm_HV, Robot_Arm_IV, Sensor_EV,
    Sensor_HV, Sensor_IV, Sensor_LuV, Shape_Extruder_Block, Shape_Extruder_Bolt,
    Shape_Extruder_Casing, Shape_Extruder_Foil, Shape_Extruder_Gear, Shape_Extruder_Gear_Small, Shape_Extruder_Ingot,
    Shape_Extruder_Pipe_Huge, Shape_Extruder_Pipe_Large, Shape_Extruder_Pipe_Medium, Shape_Extruder_Pipe_Small, Shape_Extruder_Pipe_Tiny,
    Shape_Extruder_Plate, Shape_Extruder_Plate_Curved, Shape_Extruder_Ring, Shape_Extruder_Rod, Shape_Extruder_Rod_Long,
    Shape_Extruder_Wire, USB_Stick_1, USB_Stick_2, USB_Stick_3, USB_Stick_4;

    public static final IL[] FIELD_GENERATORS = {Field_Generator_ULV, Field_Generator_LV, Field_Generator_MV, Field_Generator_HV, Field_Generator_EV, Field_Generator_IV, Field_Generator_LuV, Field_Generator_ZPM, Field_Generator_UV, Field_Generator_MAX};
    /**
     * Every entry gets its own placeholder item at startup, so hasBeenSet is always true here,
     * whereas in GregTech 6 an entry stays unset until it is given a stack.
     */
    private ItemStack mStack = new ItemStack(new Item().func_77655_b("gt." + name()), 1, 0);

    public boolean hasBeenSet() { return mStack != null; }
    /**
     * aReplacements is ignored in this stub, whereas GregTech 6 falls back to the replacements
     * when the entry was never set.
     */
    @Override public ItemStack get(long aAmount, Object... aReplacements) { return getWithMeta(aAmount, mStack == null ? 0 : mStack.func_77960_j()); }
    public ItemStack wild(long aAmount) { return getWithMeta(aAmount, OreDictionary.WILDCARD_VALUE); }
    public ItemStack getWithMeta(long aAmount, long aMeta) {
        if (mStack == null) return null;
        ItemStack r = mStack.func_77946_l(); r.field_77994_a = (int) aAmount; r.func_77964_b((int) aMeta); return r;
    }
    /** Same item, any damage and tag. */
    public boolean equal(ItemStack aStack) { return equal(aStack, true, true); }
    /** Same item; aWildcard lets any damage match, aIgnoreNBT skips the tag. */
    public boolean equal(ItemStack aStack, boolean aWildcard, boolean aIgnoreNBT) {
        if (mStack == null || aStack == null || aStack.func_77973_b() != mStack.func_77973_b()) return false;
        if (!aWildcard && aStack.func_77960_j() != mStack.func_77960_j()) return false;
        return aIgnoreNBT || ItemStack.func_77970_a(aStack, mStack);
    }
}
