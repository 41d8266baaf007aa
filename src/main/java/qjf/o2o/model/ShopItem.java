/*
 * Serializable record of one shop item with its price, units, category and stock status. Only hot
 * and count have setters, so those are the parts changed on the client, count being the cart
 * quantity.
 */
package qjf.o2o.model;

import java.io.Serializable;

/**
 * An item a shop sells. Status 1 means out of stock; count is how many are in the cart.
 */
public class ShopItem implements Serializable {
    long id;
    String name;
    String logo;
    float price;
    String units;
    int status;
    long categoryId;
    boolean hot;
    /**
     * Starts at 0, an empty cart, unless filled.
     */
    int count;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public float getPrice() {
        return price;
    }

    public String getUnits() {
        return units;
    }

    public int getStatus() {
        return status;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
