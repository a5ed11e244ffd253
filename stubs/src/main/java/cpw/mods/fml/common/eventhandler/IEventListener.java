// Stand-in for FML (cpw.mods.fml.common.eventhandler): only what this project calls.
package cpw.mods.fml.common.eventhandler;

public interface IEventListener {
    void invoke(Event event);
}
