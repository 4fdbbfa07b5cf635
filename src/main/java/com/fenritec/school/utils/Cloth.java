/*
 * Holds one store outfit: its monkey id, bought flag, icon resource, diamond price and name. The
 * bought flag is loaded from SPUtils under a key built from the name, the same key ClothItem
 * reads.
 */
package com.fenritec.school.utils;

import com.fenritec.common.utils.SPUtils;

public class Cloth {
    //id
    int monk;
    //是否购买
    boolean buy;
    //购买icon
    int icon;
    //所需钻石
    int price;
    //name
    String name;

    public Cloth(int monk, boolean buy, int icon, int price, String name) {
        this.monk = monk;
        // The key is the name followed by "has bought?", e.g. "hat" becomes "hathas bought?";
        // renaming a cloth therefore loses its saved purchase.
        this.buy = SPUtils.getInstance().getBoolean(name + "has bought?");
        this.icon = icon;
        this.price = price;
        this.name = name;
    }

    public int getMonk() {
        return monk;
    }

    public void setMonk(int monk) {
        this.monk = monk;
    }

    public boolean isBuy() {
        return buy;
    }

    /**
     * Changes only the in-memory flag; the saved preference is not written here.
     */
    public void setbuy(boolean buy) {
        this.buy = buy;
    }
    public int getIcon() {
        return icon;
    }
    /**
     * Returns the same flag as isBuy.
     */
    public boolean getbuy() { return this.buy; }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    @Override
    public String toString() {
        return "Cloth{" +
                "buy=" + buy +
                ", icon=" + icon +
                ", price=" + price +
                ", monk=" + monk +
                ", name='" + name + '\'' +
                '}';
    }
}
