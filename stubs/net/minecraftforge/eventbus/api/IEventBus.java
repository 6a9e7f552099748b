// Stand-in for Forge's IEventBus: subscribers are registered, then events are posted to them.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** An instance subscribes its non-static @SubscribeEvent methods, a Class its static ones. */
    void register(Object target);

    /** Calls every subscribed method whose parameter accepts the event; answers whether it was canceled. */
    boolean post(Event event);
}
