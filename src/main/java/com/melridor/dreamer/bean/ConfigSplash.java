/*
 * Holds one splash configuration record: an id, a name, an image URL string and an int show_ad
 * flag, each behind a plain getter and setter.
 */
package com.melridor.dreamer.bean;

public class ConfigSplash {

    private int    id;
    private String name;
    private String   splash_image_url;
    /**
     * Kept as an int, not a boolean, and this class gives no meaning to any particular value.
     */
    private int    show_ad;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getShow_ad() {
        return show_ad;
    }

    public String getSplash_image_url() {
        return splash_image_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShow_ad(int show_ad) {
        this.show_ad = show_ad;
    }

    public void setSplash_image_url(String splash_image_url) {
        this.splash_image_url = splash_image_url;
    }
}
