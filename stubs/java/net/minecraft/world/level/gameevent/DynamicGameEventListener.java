// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.level.gameevent;

/** A mob's listener for game events (the warden's vibrations). */
public class DynamicGameEventListener {
    private boolean listening = true;

    public void stop() { listening = false; }
}
