// Stand-in for NeoForge: only the members this mod calls, with the plainest behaviour.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Mods name the screen each of their menu types opens with. */
public class RegisterMenuScreensEvent extends Event implements IModBusEvent {
    public RegisterMenuScreensEvent() {}

    /**
     * The screen type is fixed to AbstractContainerScreen (rather than any Screen that is a
     * MenuAccess) so that javac can type a constructor given as an implicitly typed lambda.
     */
    public <M extends AbstractContainerMenu> void register(MenuType<? extends M> menuType,
            MenuScreens.ScreenConstructor<M, AbstractContainerScreen<M>> screenConstructor) {
        MenuScreens.register(menuType, screenConstructor);
    }
}
