// Stand-in for NeoForge: only the members this mod calls, with the plainest behaviour.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The mods the loader loaded, by id. */
public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() { return INSTANCE; }

    void add(ModContainer container) { mods.put(container.getModId(), container); }

    /** The host drops a mod that a new world starts without (JEI, see StandInLoader.startServer). */
    public void remove(String modId) { mods.remove(modId); }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }

    public List<ModContainer> getSortedMods() { return List.copyOf(mods.values()); }
}
