package standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** Stand-in for a player on the server (see README): what the player sees is printed, name first. */
class StandinPlayer implements Player {

    private final StandinServer server;
    private final String name;
    // An offline-mode server derives the UUID from the name, so it stays across joins and restarts.
    private final UUID id;
    final Inventory inventory = new Inventory();
    World world;
    boolean online;
    private int level;
    private float exp;
    private String actionBar;

    StandinPlayer(StandinServer server, String name, World world) {
        this.server = server;
        this.name = name;
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.world = world;
    }

    @Override
    public void sendMessage(String message) {
        server.print(name + ": " + message);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public Location getLocation() {
        return new Location(world, 0, 64, 0);
    }

    @Override
    public Location getEyeLocation() {
        return getLocation();
    }

    @Override
    public World getWorld() {
        return world;
    }

    /** No damage is kept: health 0 is a death, and the player is back at once, as after a respawn. */
    @Override
    public void setHealth(double health) {
        if (health <= 0) {
            long items = Arrays.stream(inventory.slots).filter(Objects::nonNull).count();
            server.print(name + " died, at level " + level + " with " + items + " items");
            server.callEvent(new PlayerDeathEvent(this));
        }
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public float getExp() {
        return exp;
    }

    @Override
    public void setExp(float exp) {
        this.exp = exp;
    }

    /** The game's points from this level to the next. */
    @Override
    public int getExpToLevel() {
        return level >= 31 ? 9 * level - 158 : level >= 16 ? 5 * level - 38 : 2 * level + 7;
    }

    @Override
    public void setTotalExperience(int exp) {
        // Only the level and the bar are kept; the total follows from them.
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        server.print(name + " [title] " + title + " / " + subtitle);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print(name + " [sound] " + sound + " " + volume + " " + pitch);
    }

    /** The action bar stays on screen, so only a change of its text is printed. */
    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(ChatMessageType position, BaseComponent component) {
                if (!component.toPlainText().equals(actionBar)) {
                    actionBar = component.toPlainText();
                    server.print(name + " [action bar] " + actionBar);
                }
            }
        };
    }

    static class Inventory implements PlayerInventory {

        // Numbered as the game does: 0-35 storage, 36-39 boots to helmet, 40 off-hand.
        final ItemStack[] slots = new ItemStack[41];

        @Override
        public ItemStack[] getStorageContents() {
            return Arrays.copyOfRange(slots, 0, 36);
        }

        @Override
        public ItemStack[] getArmorContents() {
            return Arrays.copyOfRange(slots, 36, 40);
        }

        @Override
        public void setArmorContents(ItemStack[] items) {
            for (int i = 0; i < 4; i++) {
                slots[36 + i] = items == null ? null : items[i];
            }
        }

        @Override
        public ItemStack getItemInOffHand() {
            return slots[40] != null ? slots[40] : new ItemStack(Material.AIR, 0);
        }

        @Override
        public void setItemInOffHand(ItemStack item) {
            slots[40] = item;
        }

        @Override
        public void setHelmet(ItemStack helmet) {
            slots[39] = helmet;
        }

        @Override
        public void setChestplate(ItemStack chestplate) {
            slots[38] = chestplate;
        }

        @Override
        public void setLeggings(ItemStack leggings) {
            slots[37] = leggings;
        }

        @Override
        public void setBoots(ItemStack boots) {
            slots[36] = boots;
        }

        /** As on a server, this empties every slot, armour and off-hand included. */
        @Override
        public void clear() {
            Arrays.fill(slots, null);
        }
    }
}
