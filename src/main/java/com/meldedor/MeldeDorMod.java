/*
 * Registers the mod on the Forge event bus when constructed, and logs a line then and again when a
 * server starts.
 */
package com.meldedor;

import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod(MeldeDorMod.MOD_ID)
public final class MeldeDorMod {
    public static final String MOD_ID = "meldedor";
    public static final String MOD_NAME = "MeldeDor";

    private static final Logger LOGGER = LogUtils.getLogger();

    public MeldeDorMod() {
        // Registering the instance rather than the class is what lets the non-static
        // onServerStarting handler be found.
        MinecraftForge.EVENT_BUS.register(this);
        LOGGER.info("{} initialized.", MOD_NAME);
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("{} loaded on server.", MOD_NAME);
    }
}
