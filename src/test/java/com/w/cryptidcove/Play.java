package com.w.cryptidcove;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.ConsolePlayer;
import net.minecraft.server.level.ServerPlayer;

/** A fresh world with one player, started through the stand-in loader and played with the console player's commands. */
public final class Play {
    public final ConsolePlayer console;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    public Play() {
        try {
            console = new ConsolePlayer(new PrintStream(printed, true, StandardCharsets.UTF_8));
            console.run("tick"); // the client sees the keys of an earlier world released
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the commands; returns what they printed and what the game showed the player meanwhile. */
    public String run(String... commands) {
        printed.reset();
        int shown = Minecraft.SHOWN.size();
        for (String c : commands) console.run(c);
        StringBuilder s = new StringBuilder(printed.toString(StandardCharsets.UTF_8));
        Minecraft.SHOWN.subList(shown, Minecraft.SHOWN.size()).forEach(l -> s.append(l).append('\n'));
        return s.toString();
    }

    /** The client's player, whom the console acts for. */
    public ServerPlayer player() { return (ServerPlayer) Minecraft.getInstance().player; }
}
