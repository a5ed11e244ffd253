// Stand-in for FML (cpw.mods.fml.common.eventhandler): only what this project calls.
package cpw.mods.fml.common.eventhandler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The listeners of one event class; an event of class C is heard by the lists of C and all its supertypes. */
public class ListenerList {
    private record Entry(int busID, EventPriority priority, IEventListener listener, long order) { }

    private static final Map<Class<?>, ListenerList> LISTS = new ConcurrentHashMap<>();
    private static long counter;
    /** Changes with every register and unregister: the lists built for an older state are built again. */
    private static long changes;

    private final Class<?> type;
    private final List<Entry> entries = new ArrayList<>();
    private final Map<Integer, IEventListener[]> built = new java.util.HashMap<>();
    private long builtAt = -1;

    private ListenerList(Class<?> type) { this.type = type; }

    public static ListenerList of(Class<?> type) { return LISTS.computeIfAbsent(type, ListenerList::new); }

    public void register(int busID, EventPriority priority, IEventListener listener) {
        synchronized (ListenerList.class) { entries.add(new Entry(busID, priority, listener, counter++)); changes++; }
    }

    public void unregister(int busID, IEventListener listener) {
        synchronized (ListenerList.class) { entries.removeIf(e -> e.busID() == busID && e.listener() == listener); changes++; }
    }

    /** This bus's listeners for this class and its supertypes, by priority, then in order of registration. */
    public IEventListener[] getListeners(int busID) {
        synchronized (ListenerList.class) {
            if (builtAt != changes) { built.clear(); builtAt = changes; }
            IEventListener[] listeners = built.get(busID);
            if (listeners != null) return listeners;
            List<Entry> found = new ArrayList<>();
            for (Map.Entry<Class<?>, ListenerList> list : LISTS.entrySet())
                if (list.getKey().isAssignableFrom(type))
                    for (Entry e : list.getValue().entries) if (e.busID() == busID) found.add(e);
            found.sort(Comparator.comparingInt((Entry e) -> e.priority().ordinal()).thenComparingLong(Entry::order));
            listeners = found.stream().map(Entry::listener).toArray(IEventListener[]::new);
            built.put(busID, listeners);
            return listeners;
        }
    }
}
