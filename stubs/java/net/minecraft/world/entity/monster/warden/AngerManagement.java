// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.monster.warden;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

/** How angry the warden is at each suspect, and its highest anger. */
public class AngerManagement {
    final Map<Entity, Integer> angerBySuspect = new HashMap<>();
    int highestAnger;
}
