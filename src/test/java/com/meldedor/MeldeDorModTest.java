/*
 * Checks that constructing the mod hooks it to Forge's event bus: the constructor logs one line at
 * once, and a server-starting event posted afterwards logs a second line, which must come later in
 * the captured error stream.
 */
package com.meldedor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;

import org.junit.jupiter.api.Test;

class MeldeDorModTest {
    @Test
    void constructingTheModRegistersItToLogTheServerStart() {
        // slf4j-simple writes to System.err as it is at each line.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            new MeldeDorMod();
            MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
        } finally {
            // Restored in finally so that a throwing constructor doesn't leave later tests
            // printing into the buffer.
            System.setErr(err);
        }
        String lines = log.toString();
        assertTrue(lines.contains("MeldeDor initialized."), lines);
        assertTrue(lines.indexOf("MeldeDor loaded on server.") > lines.indexOf("MeldeDor initialized."), lines);
    }
}
