// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The teams by name, and which team each member (player name or entity UUID string) is on. */
public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public PlayerTeam getPlayerTeam(String name) { return teams.get(name); }

    public PlayerTeam addPlayerTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        PlayerTeam team = new PlayerTeam(this, name);
        teams.put(name, team);
        return team;
    }

    /** Puts the member on the team, taking them off any team they were on. */
    public boolean addPlayerToTeam(String member, PlayerTeam team) {
        PlayerTeam old = teamsByPlayer.get(member);
        if (old != null) old.players.remove(member);
        teamsByPlayer.put(member, team);
        return team.players.add(member);
    }
}
