// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.monster;

/**
 * The villager data is a plain field in this stub; the game keeps it in synced entity data.
 */
public class ZombieVillager extends Zombie {
    public ZombieVillager(net.minecraft.world.entity.EntityType<? extends ZombieVillager> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
    private net.minecraft.world.entity.npc.VillagerData villagerData = new net.minecraft.world.entity.npc.VillagerData(net.minecraft.world.entity.npc.VillagerType.PLAINS, net.minecraft.world.entity.npc.VillagerProfession.NONE, 1);
    public net.minecraft.world.entity.npc.VillagerData getVillagerData() { return villagerData; }
    public void setVillagerData(net.minecraft.world.entity.npc.VillagerData d) { villagerData = d; }
}
