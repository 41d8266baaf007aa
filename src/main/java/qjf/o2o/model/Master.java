/*
 * Serializable record of a master or shop shown to the client, with its own skills, shop items and
 * comments nested as arrays. The fields have getters only, so outside this package it is
 * read-only. The score is available both raw and on five stars.
 */
package qjf.o2o.model;

import java.io.Serializable;

/**
 * A single master, or a shop when serviceDistance is not negative.
 */
public class Master implements Serializable {
    String workId;
    String name;
    String photo;
    String phone;
    String nativePlace;
    String slogan;
    /** "lat,lng" */
    String coordinate;
    int role;
    float price;
    float discount;
    /** 0 to 100 */
    int score;
    int serviceYears;
    int serviceTimes;
    /** km from the client */
    float distance;
    /** km a shop serves; negative for a single master */
    int serviceDistance;
    /**
     * These three arrays have no initial value, so they stay null unless filled, unlike Home's
     * skills, which start empty.
     */
    Skill[] skills;
    ShopItem[] shopItems;
    Comment[] comments;

    public String getWorkId() {
        return workId;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhone() {
        return phone;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public int getRole() {
        return role;
    }

    public float getPrice() {
        return price;
    }

    public float getDiscount() {
        return discount;
    }

    public int getScore() {
        return score;
    }

    /**
     * The score on five stars, e.g. 80 gives 4.0.
     */
    public float getRating() {
        // Linear in the score: 100 gives 5.0, 50 gives 2.5 and 0 gives 0.0.
        return score * 5f / 100f;
    }

    public int getServiceYears() {
        return serviceYears;
    }

    public int getServiceTimes() {
        return serviceTimes;
    }

    public float getDistance() {
        return distance;
    }

    public int getServiceDistance() {
        return serviceDistance;
    }

    public Skill[] getSkills() {
        return skills;
    }

    public ShopItem[] getShopItems() {
        return shopItems;
    }

    public Comment[] getComments() {
        return comments;
    }
}
