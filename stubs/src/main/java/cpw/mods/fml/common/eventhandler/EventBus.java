// Stand-in for FML (cpw.mods.fml.common.eventhandler): only what this project calls.
package cpw.mods.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Calls each registered @SubscribeEvent method whose parameter accepts the posted event, by priority. */
public class EventBus {
    private record Listener(Object target, Method method, SubscribeEvent info) { }

    private final List<Listener> listeners = new ArrayList<>();

    public void register(Object target) {
        Class<?> type = target instanceof Class<?> c ? c : target.getClass();
        for (Method m : type.getMethods()) {
            SubscribeEvent info = m.getAnnotation(SubscribeEvent.class);
            if (info == null || m.getParameterCount() != 1) continue;
            if (target instanceof Class<?> != Modifier.isStatic(m.getModifiers())) continue;
            listeners.add(new Listener(target, m, info));
        }
        listeners.sort(Comparator.comparingInt(l -> l.info().priority().ordinal()));
    }

    public void unregister(Object target) {
        listeners.removeIf(l -> l.target() == target);
    }

    /** Returns true when the event was canceled. */
    public boolean post(Event event) {
        for (Listener l : new ArrayList<>(listeners)) {
            if (!l.method().getParameterTypes()[0].isInstance(event)) continue;
            if (event.isCanceled() && !l.info().receiveCanceled()) continue;
            try {
                l.method().invoke(l.target() instanceof Class<?> ? null : l.target(), event);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return event.isCanceled();
    }
}
