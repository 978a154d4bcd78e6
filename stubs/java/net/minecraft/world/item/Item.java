// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final int maxDamage;
    private final boolean fireResistant;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.fireResistant = properties.fireResistant;
    }

    @Override
    public Item asItem() { return this; }

    public int getDefaultMaxStackSize() { return maxStackSize; }

    public int getMaxDamage() { return maxDamage; }

    public boolean canBeDepleted() { return maxDamage > 0; }

    public boolean isFireResistant() { return fireResistant; }

    /** Right-click in the air: nothing happens for a plain item. */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Always passes here; the game's Item starts eating when the stack has a food component
        // and the player can eat.
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {}

    public boolean canAttackBlock(BlockState state, Level level, BlockPos pos, Player player) { return true; }

    /**
     * Always 0 here; the game returns the food component's eating time for an edible stack.
     */
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 0; }

    /** Client rendering hooks are not used by this stand-in. */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {}

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        // Gives the game's item.namespace.path form with '/' turned into '.'. The text for an
        // unregistered item differs from the game's, and the game also caches the id after the
        // first call.
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public String getDescriptionId(ItemStack stack) { return getDescriptionId(); }

    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId(stack)); }

    public Component getDescription() { return Component.translatable(getDescriptionId()); }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        boolean fireResistant;

        public Properties stacksTo(int size) { maxStackSize = size; return this; }

        public Properties durability(int damage) { maxDamage = damage; maxStackSize = 1; return this; }

        public Properties fireResistant() { fireResistant = true; return this; }
    }

    /** What a tooltip is built with: the registries and the level, when there is one. */
    public interface TooltipContext {
        TooltipContext EMPTY = of((Level) null);

        HolderLookup.Provider registries();

        Level level();

        static TooltipContext of(Level level) {
            return new TooltipContext() {
                @Override public HolderLookup.Provider registries() { return level == null ? null : level.registryAccess(); }

                @Override public Level level() { return level; }
            };
        }
    }
}
