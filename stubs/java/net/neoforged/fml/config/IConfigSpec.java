// Stand-in for NeoForge: only the members this mod calls, with the plainest behaviour.
package net.neoforged.fml.config;

public interface IConfigSpec {
    /** Told which config (and so which mod) it belongs to when the mod registers it. */
    default void acceptConfig(ModConfig config) {}
}
