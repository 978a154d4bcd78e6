// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/** A team: its members (player names or entity UUID strings) and its friendly-fire rules. */
public class PlayerTeam {
    private final Scoreboard scoreboard;
    private final String name;
    final Set<String> players = new LinkedHashSet<>();
    private boolean allowFriendlyFire = true;
    private boolean seeFriendlyInvisibles = true;

    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    public String getName() { return name; }

    public Collection<String> getPlayers() { return players; }

    public void setAllowFriendlyFire(boolean allow) { allowFriendlyFire = allow; }

    public void setSeeFriendlyInvisibles(boolean see) { seeFriendlyInvisibles = see; }
}
