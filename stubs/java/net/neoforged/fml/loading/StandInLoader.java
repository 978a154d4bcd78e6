// Stand-in for NeoForge's loader: finds the mod by its neoforge.mods.toml, constructs it and runs the start-up events, then starts a one-player server.
package net.neoforged.fml.loading;

import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** Loads the mod once per process ({@link #load}); {@link #startServer} then starts a fresh world with one player. */
public final class StandInLoader {
    private static final String TOML = "META-INF/neoforge.mods.toml";
    private static ModContainer container;

    private StandInLoader() {}

    /** Loads the mod named by the classpath's mods.toml; a second call does nothing. Returns the mod's container. */
    public static synchronized ModContainer load() throws Exception {
        if (container != null) return container;
        URL toml = StandInLoader.class.getClassLoader().getResource(TOML);
        if (toml == null) throw new IllegalStateException("no " + TOML + " on the classpath");
        String text = new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8);
        // Only the first modId in the file is found, so a mods.toml that lists several mods loads
        // just the first of them, whereas NeoForge loads each mod the file declares.
        Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(text);
        if (!m.find()) throw new IllegalStateException("no modId in " + TOML);
        String modId = m.group(1);

        Class<?> modClass = null;
        List<Class<?>> subscribers = new ArrayList<>();
        for (Class<?> c : classesBeside(toml)) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) modClass = c;
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub != null && sub.modid().equals(modId)) subscribers.add(c);
        }
        if (modClass == null) throw new IllegalStateException("no @Mod(\"" + modId + "\") class");

        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        container = new ModContainer(modId, modBus);
        construct(modClass, modBus, container);
        for (Class<?> c : subscribers) {
            // The annotation's dist list is never read, so a subscriber is registered whatever
            // dists it names; NeoForge registers it only when the running dist is among them.
            boolean mod = c.getAnnotation(EventBusSubscriber.class).bus() == EventBusSubscriber.Bus.MOD;
            (mod ? modBus : NeoForge.EVENT_BUS).register(c);
        }

        // Blocks before the types whose suppliers look them up.
        register(modBus, Registries.MOB_EFFECT, BuiltInRegistries.MOB_EFFECT);
        register(modBus, Registries.BLOCK, BuiltInRegistries.BLOCK);
        register(modBus, Registries.ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE);
        register(modBus, Registries.ITEM, BuiltInRegistries.ITEM);
        register(modBus, Registries.PARTICLE_TYPE, BuiltInRegistries.PARTICLE_TYPE);
        register(modBus, Registries.BLOCK_ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE);
        register(modBus, Registries.MENU, BuiltInRegistries.MENU);
        register(modBus, NeoForgeRegistries.Keys.ATTACHMENT_TYPES, NeoForgeRegistries.ATTACHMENT_TYPES);

        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new HashMap<>();
        modBus.post(new EntityAttributeCreationEvent(attributes));
        attributes.forEach(DefaultAttributes::put);
        // No config file is read, so each config's values are still their defaults when Loading is
        // posted; NeoForge posts it after reading the file.
        for (ModConfig config : container.configs) modBus.post(new ModConfigEvent.Loading(config));
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLCommonSetupEvent());

        Minecraft mc = Minecraft.getInstance();
        List<Event> client = List.of(new FMLClientSetupEvent(), new RegisterKeyMappingsEvent(), new RegisterGuiLayersEvent(mc.gui.layers),
                new RegisterMenuScreensEvent(), new RegisterParticleProvidersEvent(mc.particleEngine));
        client.forEach(modBus::post);
        mc.entityRenderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
        mc.blockEntityRenderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context());
        System.out.println("[loader] built renderers: " + Stream.concat(mc.entityRenderers.values().stream(), mc.blockEntityRenderers.values().stream())
                .map(r -> r.getClass().getSimpleName()).toList());
        System.out.println("[loader] loaded " + modId + " (" + modClass.getName() + ")");
        return container;
    }

    /** A new server with a flat overworld: the data is loaded, then one player logs in at (0.5, 64, 0.5) and becomes the client's player. */
    public static MinecraftServer startServer(String playerName) throws Exception {
        load();
        // JEI counts as installed when its stand-in is on the classpath, unless this world starts with -Djei=false.
        ModList.get().remove("jei");
        if (!"false".equals(System.getProperty("jei")) && StandInLoader.class.getClassLoader().getResource("mezz/jei/common/Internal.class") != null) {
            new ModContainer("jei", null);
        }
        PatchouliStandIn.start();
        MinecraftServer server = new MinecraftServer();
        ServerLifecycleHooks.handleServerAboutToStart(server);
        AddReloadListenerEvent reload = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent());
        MultiPackResourceManager data = new MultiPackResourceManager(PackType.SERVER_DATA);
        for (PreparableReloadListener l : reload.getListeners()) {
            if (l instanceof ResourceManagerReloadListener r) r.onResourceManagerReload(data);
        }
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.getPlayerList(), null));

        ServerPlayer player = new ServerPlayer(server, server.overworld(), playerName);
        player.moveTo(0.5, 64, 0.5);
        join(server, player);
        return server;
    }

    /** The client joins the server: its screen closes, keys are let go, the player logs in as the client's player and gets the data. */
    private static void join(MinecraftServer server, ServerPlayer player) {
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(null);
        org.lwjgl.glfw.GLFW.HELD.clear();
        net.minecraft.client.KeyMapping.releaseAll();
        mc.player = player;
        mc.level = new ClientLevel(server.overworld());
        server.getPlayerList().placeNewPlayer(player);
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.getPlayerList(), player));
    }

    /**
     * The client's player leaves (its open screen closed first, as the pause menu's Escape does) and joins again
     * as a new player object, which gets back what the server saved of it.
     */
    public static ServerPlayer rejoin(MinecraftServer server) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen != null) mc.screen.onClose();
        ServerPlayer old = (ServerPlayer) mc.player;
        server.getPlayerList().remove(old);
        ServerPlayer fresh = server.getPlayerList().getPlayerForLogin(old.getGameProfile());
        join(server, fresh);
        return fresh;
    }

    /** One game tick: the client (input is read and sent), then the server; a dead player respawns at once. */
    public static void tick(MinecraftServer server) {
        Minecraft mc = Minecraft.getInstance();
        mc.tick();
        server.tickServer(() -> true);
        for (ServerPlayer p : List.copyOf(server.getPlayerList().getPlayers())) {
            if (!p.isDeadOrDying()) continue;
            // In the game a dead player stays dead until its client asks to respawn; here the
            // server replaces it unasked, and the client's player is pointed at the new object so
            // later ticks and input act on it.
            ServerPlayer fresh = server.getPlayerList().respawn(p, false);
            if (mc.player == p) mc.player = fresh;
        }
    }

    /**
     * NeoForge posts a RegisterEvent for every registry; here only the registries that load()
     * passes get one, in the order load() passes them.
     */
    private static <T> void register(IEventBus bus, ResourceKey<? extends Registry<T>> key, Registry<T> registry) {
        bus.post(new RegisterEvent(key, registry));
    }

    private static void construct(Class<?> modClass, IEventBus modBus, ModContainer container) throws Exception {
        Constructor<?> ctor = modClass.getConstructors()[0];
        Object[] args = new Object[ctor.getParameterCount()];
        Class<?>[] types = ctor.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            if (types[i] == IEventBus.class) args[i] = modBus;
            else if (types[i] == ModContainer.class) args[i] = container;
            else if (types[i] == net.neoforged.api.distmarker.Dist.class) args[i] = FMLEnvironment.dist;
            else throw new IllegalStateException("cannot construct " + modClass + ": " + types[i]);
        }
        ctor.newInstance(args);
    }

    /** The classes in the folder that holds the mods.toml (the mod's compiled classes). */
    private static List<Class<?>> classesBeside(URL toml) throws Exception {
        Path root = Path.of(toml.toURI()).getParent().getParent();
        List<Class<?>> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(p).toString().replace('/', '.').replace('\\', '.');
                // The class is loaded but not initialised, so no static initialiser runs during
                // the scan; NeoForge reads the annotations from the class files without loading
                // the classes.
                out.add(Class.forName(name.substring(0, name.length() - 6), false, StandInLoader.class.getClassLoader()));
            }
        }
        return out;
    }
}
