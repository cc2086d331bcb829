// Stand-in for NeoForge's IEventBus: listeners by event type; posting runs those whose type the event is.
package net.neoforged.bus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    /** Adds every {@link SubscribeEvent} method: the static ones of a class, or the instance ones of an object. */
    void register(Object target);

    <T extends Event> T post(T event);

    static IEventBus create() {
        return new IEventBus() {
            private record Listener(Class<?> type, Consumer<Object> action) {
            }

            private final List<Listener> listeners = new ArrayList<>();

            @Override
            @SuppressWarnings("unchecked")
            public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
                listeners.add(new Listener(type, event -> listener.accept(type.cast(event))));
            }

            @Override
            public void register(Object target) {
                boolean isClass = target instanceof Class<?>;
                Class<?> owner = isClass ? (Class<?>) target : target.getClass();
                for (Method method : owner.getDeclaredMethods()) {
                    // A SubscribeEvent method that does not fit is skipped silently here; NeoForge
                    // throws for it.
                    if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) == isClass
                            && method.getParameterCount() == 1) {
                        method.setAccessible(true);
                        Object receiver = isClass ? null : target;
                        listeners.add(new Listener(method.getParameterTypes()[0], event -> invoke(method, receiver, event)));
                    }
                }
            }

            private void invoke(Method method, Object receiver, Object event) {
                try {
                    method.invoke(receiver, event);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException runtime) {
                        throw runtime;
                    }
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public <T extends Event> T post(T event) {
                for (Listener listener : List.copyOf(listeners)) {
                    // Every matching listener runs even on a canceled event; NeoForge skips
                    // listeners not marked to receive canceled events and orders them by priority.
                    if (listener.type().isInstance(event)) {
                        listener.action().accept(event);
                    }
                }
                return event;
            }
        };
    }
}
