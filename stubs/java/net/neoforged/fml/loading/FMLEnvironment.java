// Stand-in for NeoForge: only the members this mod calls, with the plainest behaviour.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    /** One process runs the client and the server together, so this is the client. */
    public static Dist dist = Dist.CLIENT;
}
