/* Stand-in (stubs/) for the Bukkit API's PluginManager: plug-ins by name, enabling, disabling and events. */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<String, JavaPlugin> plugins = new HashMap<String, JavaPlugin>();
	private final List<Handler> handlers = new ArrayList<Handler>();

	private static class Handler {
		final JavaPlugin plugin;
		final Listener listener;
		final Method method;

		Handler(final JavaPlugin plugin, final Listener listener, final Method method) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
		}

		int priority() {
			return method.getAnnotation(EventHandler.class).priority().ordinal();
		}
	}

	public void addPlugin(final JavaPlugin plugin) {
		plugins.put(plugin.getName(), plugin);
	}

	public JavaPlugin getPlugin(final String name) {
		return plugins.get(name);
	}

	public void enablePlugin(final JavaPlugin plugin) {
		plugin.setEnabled(true);
	}

	/** Runs onDisable once; the plug-in's tasks, listeners and commands stop with it. */
	public void disablePlugin(final JavaPlugin plugin) {
		plugin.setEnabled(false);
	}

	/** Registers each public @EventHandler method that takes one event. */
	public void registerEvents(final Listener listener, final JavaPlugin plugin) {
		// Public methods only; Bukkit also registers the class's non-public handlers.
		for (final Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				handlers.add(new Handler(plugin, listener, method));
			}
		}
		handlers.sort((a, b) -> a.priority() - b.priority());
	}

	/** Hands the event, by priority, to the handlers of enabled plug-ins that take its type. */
	public void callEvent(final Object event) {
		for (final Handler handler : new ArrayList<Handler>(handlers)) {
			if (handler.plugin.isEnabled() && handler.method.getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method.invoke(handler.listener, event);
				} catch (final InvocationTargetException e) {
					// Stops at a failing handler; Bukkit logs the error and calls the rest.
					throw new RuntimeException(e.getCause());
				} catch (final IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
