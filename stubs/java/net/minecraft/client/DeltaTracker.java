// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = p -> 1f;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
