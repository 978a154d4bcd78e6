// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.server;

/** A task to run on the server thread once the server reaches the given tick. */
public class TickTask implements Runnable {
    private final int tick;
    private final Runnable runnable;

    public TickTask(int tick, Runnable runnable) {
        this.tick = tick;
        this.runnable = runnable;
    }

    public int getTick() { return tick; }

    @Override public void run() { runnable.run(); }
}
