package org.bukkit.inventory;

/** Bukkit API stand-in. */
public interface PlayerInventory {

    ItemStack[] getStorageContents();

    ItemStack[] getArmorContents();

    void setArmorContents(ItemStack[] items);

    ItemStack getItemInOffHand();

    void setItemInOffHand(ItemStack item);

    void setHelmet(ItemStack helmet);

    void setChestplate(ItemStack chestplate);

    void setLeggings(ItemStack leggings);

    void setBoots(ItemStack boots);

    void clear();
}
