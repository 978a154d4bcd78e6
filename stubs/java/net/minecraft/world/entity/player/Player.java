// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;

/** A player: name (offline UUID from it), inventory, abilities, item cooldowns, vanilla experience, menus. */
public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu(null, 0) {
        public ItemStack quickMoveStack(Player p, int i) { return ItemStack.EMPTY; }
        public boolean stillValid(Player p) { return true; }
    };
    public AbstractContainerMenu containerMenu = inventoryMenu;
    public int experienceLevel, totalExperience;
    public float experienceProgress;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1).add(Attributes.ATTACK_SPEED)
                .add(Attributes.LUCK).add(Attributes.BLOCK_INTERACTION_RANGE).add(Attributes.ENTITY_INTERACTION_RANGE);
    }

    @Override public Component getName() { return Component.literal(name); }
    public String getScoreboardName() { return name; }
    /**
     * Fixed in this stub; the game's eye height changes with pose, for example when crouching.
     */
    @Override public float getEyeHeight() { return 1.62F; }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    /**
     * Taken from the instabuild ability in this stub; the game reads creative from the player's
     * game mode.
     */
    public boolean isCreative() { return abilities.instabuild; }
    /**
     * Always false in this stub, unlike the game, which reads the game mode.
     */
    @Override public boolean isSpectator() { return false; }

    // ---- what the player sees
    public void sendSystemMessage(Component c) { Minecraft.show("[chat] " + c.getString()); }
    public void displayClientMessage(Component c, boolean actionBar) { Minecraft.show((actionBar ? "[action bar] " : "[chat] ") + c.getString()); }

    // ---- hands and armour live in the inventory
    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case BODY -> ItemStack.EMPTY;
            default -> inventory.armor.get(slot.ordinal() - 2);
        };
    }
    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack s) {
        if (s == null) s = ItemStack.EMPTY;
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, s);
            case OFFHAND -> inventory.offhand.set(0, s);
            case BODY -> { }
            default -> inventory.armor.set(slot.ordinal() - 2, s);
        }
    }

    /** Throws the stack from the eyes along the look direction; it can be picked up after 40 ticks. */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        // The thrower flag is ignored and there is no random spread; the game records the thrower
        // when the flag is true and scatters the throw.
        ItemEntity ie = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        ie.setPickUpDelay(40);
        ie.setDeltaMovement(getLookAngle().scale(0.3));
        if (!level().isClientSide()) level().addFreshEntity(ie);
        return ie;
    }

    // ---- experience
    public int getXpNeededForNextLevel() {
        return experienceLevel >= 30 ? 112 + (experienceLevel - 30) * 9 : experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }
    /** Posts PlayerXpEvent.XpChange, then adds its amount to the points, progress and levels. */
    public void giveExperiencePoints(int amount) {
        PlayerXpEvent.XpChange ev = NeoForge.EVENT_BUS.post(new PlayerXpEvent.XpChange(this, amount));
        if (ev.isCanceled()) return;
        amount = ev.getAmount();
        experienceProgress += (float) amount / getXpNeededForNextLevel();
        totalExperience = Math.max(0, totalExperience + amount);
        while (experienceProgress < 0) {
            float p = experienceProgress * getXpNeededForNextLevel();
            if (experienceLevel > 0) { experienceLevel--; experienceProgress = 1 + p / getXpNeededForNextLevel(); }
            else { experienceProgress = 0; }
        }
        while (experienceProgress >= 1) {
            experienceProgress = (experienceProgress - 1) * getXpNeededForNextLevel();
            experienceLevel++;
            experienceProgress /= getXpNeededForNextLevel();
        }
    }
    public void giveExperienceLevels(int levels) {
        experienceLevel = Math.max(0, experienceLevel + levels);
        // Progress and total reset whenever the level ends at zero, even when it was already zero
        // or drops exactly to zero; the game resets them only when the level would go below zero.
        if (experienceLevel == 0) { experienceProgress = 0; totalExperience = 0; }
    }
    /**
     * The keepInventory rule and both arguments are ignored; in the game that rule, or spectator
     * mode, makes this zero.
     */
    @Override public int getExperienceReward(ServerLevel level, Entity killer) { return Math.min(experienceLevel * 7, 100); }

    // ---- actions
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Every source is refused while invulnerable; the game still lets sources that bypass
        // invulnerability through, and scales mob damage by difficulty.
        if (abilities.invulnerable) return false;
        return super.hurt(source, amount);
    }

    /** Hits the target with the attack damage attribute. */
    public void attack(Entity target) {
        // No attack event, cooldown scaling, critical hit, enchantment, knockback or sweep, all of
        // which the game applies.
        setLastHurtMob(target);
        target.hurt(damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    /** Right-click on an entity: PlayerInteractEvent.EntityInteract, then the entity's interact, then the held item's interactLivingEntity. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract ev = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target));
        if (ev.isCanceled()) return ev.getCancellationResult();
        InteractionResult r = target.interact(this, hand);
        if (r != InteractionResult.PASS) return r;
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && target instanceof LivingEntity le) return stack.getItem().interactLivingEntity(stack, this, le, hand);
        return InteractionResult.PASS;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.put("Inventory", inventory.save(new ListTag()));
        tag.putInt("SelectedItemSlot", inventory.selected);
        tag.putFloat("XpP", experienceProgress);
        tag.putInt("XpLevel", experienceLevel);
        tag.putInt("XpTotal", totalExperience);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.load(tag.getList("Inventory", Tag.TAG_COMPOUND));
        inventory.selected = tag.getInt("SelectedItemSlot");
        experienceProgress = tag.getFloat("XpP");
        experienceLevel = tag.getInt("XpLevel");
        totalExperience = tag.getInt("XpTotal");
    }

    public void closeContainer() { containerMenu.removed(this); containerMenu = inventoryMenu; }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
        if (!level().isClientSide() && level() instanceof ServerLevel sl && isAlive())
            for (Entity e : sl.getEntitiesOfClass(Entity.class, getBoundingBox().inflate(1.0, 0.5, 1.0), e -> e != this && !e.isRemoved()))
                e.playerTouch(this);
    }
}
