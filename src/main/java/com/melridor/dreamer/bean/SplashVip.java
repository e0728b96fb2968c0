/*
 * Holds splash settings tied to a user: an int vip flag, two string fields for splash
 * configuration, a position and a user id, each with plain accessors.
 */
package com.melridor.dreamer.bean;

public class SplashVip {

    private int    vip;
    /**
     * Kept as a String, not a ConfigSplash object; nothing here converts between the two.
     */
    private String configSplash;
    private String splash;
    private int    position;
    private int    userId;

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getVip() {
        return vip;
    }

    public String getConfigSplash() {
        return configSplash;
    }

    public String getSplash() {
        return splash;
    }

    public int getPosition() {
        return position;
    }

    public int getUserId() {
        return userId;
    }

    public void setConfigSplash(String configSplash) {
        this.configSplash = configSplash;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSplash(String splash) {
        this.splash = splash;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
