// Stand-in for the Paper API, used because the real one is not available here.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<Map.Entry<Listener, Method>> handlers = new CopyOnWriteArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods())
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
                handlers.add(Map.entry(listener, method));
    }

    // calls every handler whose parameter takes this event
    public void callEvent(Object event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (!handler.getValue().getParameterTypes()[0].isInstance(event))
                continue;
            try {
                handler.getValue().invoke(handler.getKey(), event);
            } catch (IllegalAccessException | InvocationTargetException ex) {
                // Bukkit logs a handler's exception and goes on to the remaining handlers; here
                // the exception ends the loop and reaches the caller.
                throw new IllegalStateException("couldn't pass " + event.getClass().getSimpleName(), ex);
            }
        }
    }
}
