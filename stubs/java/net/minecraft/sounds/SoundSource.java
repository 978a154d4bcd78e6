// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS;

    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
