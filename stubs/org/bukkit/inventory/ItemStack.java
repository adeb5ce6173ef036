// Stand-in for the Paper API, not served here.
package org.bukkit.inventory;

import java.util.*;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.*;

public class ItemStack {
    private final Material type;
    private int amount = 1;
    private StandInMeta meta = new StandInMeta();

    public ItemStack(Material type) { this.type = type; }

    public Material getType() { return type; }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type);
        copy.amount = amount;
        copy.setItemMeta(meta);
        return copy;
    }

    public ItemMeta getItemMeta() { return meta.copy(type == Material.ENCHANTED_BOOK); }

    /**
     * Always true, unlike Bukkit, which returns false when the meta can't be applied to the item's
     * material.
     */
    public boolean setItemMeta(ItemMeta meta) {
        this.meta = ((StandInMeta) meta).copy(false);
        return true;
    }

    public Map<Enchantment, Integer> getEnchantments() { return new LinkedHashMap<>(meta.getEnchants()); }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) { meta.getEnchants().put(enchantment, level); }

    @Override
    public String toString() { return amount + " " + type + " " + meta; }
}
