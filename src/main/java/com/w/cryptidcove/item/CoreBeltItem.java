/*
 * Opens the core belt menu on right-click. The menu is filled from the player's cached belt
 * container rather than from this stack, so any belt a player uses shows the same six cores.
 */
package com.w.cryptidcove.item;

import com.w.cryptidcove.menu.CoreBeltMenu;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * 核心腰带：右键打开 6 格核心界面。放在背包前 36 格时，腰带中的核心对玩家及其召唤物生效。
 */
public class CoreBeltItem extends Item {

    public CoreBeltItem(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level pLevel, Player pPlayer, InteractionHand pHand) {
        ItemStack stack = pPlayer.getItemInHand(pHand);
        // Only the server opens the menu; on the client the hand swings through sidedSuccess with
        // true.
        if (!pLevel.isClientSide() && pPlayer instanceof ServerPlayer sp) {
            sp.openMenu(new SimpleMenuProvider(
                    (id, inv, p) -> new CoreBeltMenu(id, inv, CoreBeltMenu.loadFromAttachment(p)),
                    stack.getHoverName()));
        }
        return InteractionResultHolder.sidedSuccess(stack, pLevel.isClientSide());
    }
}
