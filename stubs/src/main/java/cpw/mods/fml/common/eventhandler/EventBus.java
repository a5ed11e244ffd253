// Stand-in for FML (cpw.mods.fml.common.eventhandler): only what this project calls.
package cpw.mods.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/** Registers each @SubscribeEvent method on its event class's ListenerList under this bus's id; post calls them by priority. */
public class EventBus {
    private static int nextBusID;

    private record Registered(ListenerList list, IEventListener listener) { }

    private final int busID;
    private final Map<Object, List<Registered>> registered = new IdentityHashMap<>();
    /**
     * The default handler does nothing here, where FML's bus logs the failure.
     */
    private IEventExceptionHandler exceptionHandler = (bus, event, listeners, index, throwable) -> { };

    public EventBus() {
        synchronized (EventBus.class) { busID = nextBusID++; }
    }

    public void register(Object target) {
        List<Registered> added = new ArrayList<>();
        Class<?> type = target instanceof Class<?> c ? c : target.getClass();
        for (Method m : type.getMethods()) {
            SubscribeEvent info = m.getAnnotation(SubscribeEvent.class);
            if (info == null || m.getParameterCount() != 1) continue;
            if (target instanceof Class<?> != Modifier.isStatic(m.getModifiers())) continue;
            Object receiver = target instanceof Class<?> ? null : target;
            IEventListener listener = event -> {
                if (event.isCanceled() && !info.receiveCanceled()) return;
                try {
                    m.invoke(receiver, event);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof Error error) throw error;
                    throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            };
            ListenerList list = ListenerList.of(m.getParameterTypes()[0]);
            list.register(busID, info.priority(), listener);
            added.add(new Registered(list, listener));
        }
        // Registering the same target again adds its listeners a second time; FML ignores a target
        // that is already registered.
        registered.computeIfAbsent(target, t -> new ArrayList<>()).addAll(added);
    }

    public void unregister(Object target) {
        List<Registered> removed = registered.remove(target);
        if (removed != null) for (Registered r : removed) r.list().unregister(busID, r.listener());
    }

    /** Returns true when the event was canceled. A listener's failure goes to the exception handler, then on to the caller. */
    public boolean post(Event event) {
        IEventListener[] listeners = event.getListenerList().getListeners(busID);
        for (int index = 0; index < listeners.length; index++) {
            try {
                listeners[index].invoke(event);
            } catch (RuntimeException | Error e) {
                exceptionHandler.handleException(this, event, listeners, index, e);
                throw e;
            }
        }
        return event.isCanceled();
    }
}
