// Stand-in for ModularUI (com.cleanroommc.modularui.value.sync): only what this project calls.
package com.cleanroommc.modularui.value.sync;

import com.cleanroommc.modularui.future.IItemHandlerModifiable;
import com.cleanroommc.modularui.widgets.slot.ModularSlot;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.LongConsumer;
import java.util.function.LongSupplier;
import java.util.function.Supplier;

public class SyncHandlers {
    /** A synced value: read from the getter, written to the setter. */
    public static class Value<T> extends SyncHandler {
        private final Supplier<T> getter;
        private final Consumer<T> setter;

        public Value(Supplier<T> getter, Consumer<T> setter) {
            this.getter = getter;
            this.setter = setter;
        }

        @Override
        boolean changed() {
            return changedTo(getter.get(), java.util.Objects::equals, value -> value);
        }

        @Override
        @SuppressWarnings("unchecked")
        void receive(Object value) {
            setter.accept((T) value);
        }
    }

    /**
     * Every factory here returns the one generic Value, where ModularUI has a separate sync value
     * class for each type.
     */
    public static Value<Boolean> bool(BooleanSupplier getter, Consumer<Boolean> setter) {
        return new Value<>(getter::getAsBoolean, setter);
    }

    public static Value<Integer> intNumber(IntSupplier getter, IntConsumer setter) {
        return new Value<>(getter::getAsInt, setter::accept);
    }

    public static Value<Long> longNumber(LongSupplier getter, LongConsumer setter) {
        return new Value<>(getter::getAsLong, setter::accept);
    }

    public static Value<String> string(Supplier<String> getter, Consumer<String> setter) {
        return new Value<>(getter, setter);
    }

    public static ModularSlot itemSlot(IItemHandlerModifiable itemHandler, int index) {
        return new ModularSlot(itemHandler, index);
    }
}
