// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.scores;

import java.util.Collection;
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

    public Collection<PlayerTeam> getPlayerTeams() { return teams.values(); }

    /** Puts the member on the team, taking them off any team they were on. */
    public boolean addPlayerToTeam(String member, PlayerTeam team) {
        PlayerTeam old = teamsByPlayer.get(member);
        if (old != null) old.players.remove(member);
        teamsByPlayer.put(member, team);
        return team.players.add(member);
    }

    public boolean removePlayerFromTeam(String member) {
        PlayerTeam old = teamsByPlayer.remove(member);
        return old != null && old.players.remove(member);
    }

    public PlayerTeam getPlayersTeam(String member) { return teamsByPlayer.get(member); }

    public void removePlayerTeam(PlayerTeam team) {
        teams.remove(team.getName());
        for (String m : team.getPlayers()) teamsByPlayer.remove(m);
        team.players.clear();
    }
}
