// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.util.Map;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * The client. The loader sets {@link #player} (the server's player object) and {@link #level}
 * (a ClientLevel over the server level). {@link #tick()} is one client tick, {@link #drawFrame()}
 * draws the HUD and the open screen into a recording GuiGraphics.
 */
public class Minecraft {
    /** Every line shown to the player, in order. */
    public static final java.util.List<String> SHOWN = new java.util.ArrayList<>();
    private static Minecraft instance;

    public Player player;
    public ClientLevel level;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final GameRenderer gameRenderer = new GameRenderer();
    /** The renderers built from the registered providers once the client is set up (by the loader). */
    public Map<EntityType<?>, EntityRenderer<?>> entityRenderers = Map.of();
    public Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = Map.of();
    private final Window window = new Window();
    private boolean wasShiftDown;

    /** Prints a line the player would see and records it in {@link #SHOWN}. */
    public static void show(String line) {
        System.out.println(line);
        SHOWN.add(line);
    }

    public static Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public Window getWindow() { return window; }

    public Entity getCameraEntity() { return player; }

    /** Closes the open screen (removed) and opens the new one (init at the window's gui size). */
    public void setScreen(Screen newScreen) {
        Screen old = screen;
        if (old == newScreen) return;
        if (old != null) old.removed();
        screen = newScreen;
        if (newScreen != null) {
            KeyMapping.releaseAll();
            newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
            show("[screen] opened: " + newScreen.getTitle().getString());
        } else {
            KeyMapping.setAll();
            show("[screen] closed: " + old.getTitle().getString());
        }
    }

    /** One client tick: ClientTickEvent.Pre, the screen's tick, the sneak key to the player, particles, ClientTickEvent.Post. */
    public void tick() {
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.ClientTickEvent.Pre());
        if (screen != null) screen.tick();
        boolean shift = options.keyShift.isDown();
        if (player != null && shift != wasShiftDown) player.setShiftKeyDown(shift);
        wasShiftDown = shift;
        particleEngine.tick();
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.ClientTickEvent.Post());
    }

    /** Draws one frame: sets up the camera, draws the HUD (when a player is in) then the open screen at the mouse position; returns what was drawn. */
    public GuiGraphics drawFrame() {
        if (getCameraEntity() != null) {
            gameRenderer.getMainCamera().setup(getCameraEntity(), !options.getCameraType().isFirstPerson(), options.getCameraType().isMirrored());
        }
        GuiGraphics g = new GuiGraphics(this);
        if (player != null) gui.render(g, DeltaTracker.ONE);
        if (screen != null) screen.render(g, (int) mouseHandler.xpos(), (int) mouseHandler.ypos(), 1f);
        return g;
    }
}
