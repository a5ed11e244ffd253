// Stand-in for FML (cpw.mods.fml.common.eventhandler): only what this project calls.
package cpw.mods.fml.common.eventhandler;

public interface IEventExceptionHandler {
    void handleException(EventBus bus, Event event, IEventListener[] listeners, int index, Throwable throwable);
}
