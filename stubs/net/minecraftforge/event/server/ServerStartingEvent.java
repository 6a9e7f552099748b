// Stand-in for Forge's ServerStartingEvent: posted when a server, dedicated or integrated, starts.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStartingEvent extends Event {
}
