/*
 * Describes one client device record: two int ids, a MAC string, brand and model, Android version,
 * two app version strings, a channel and an Android id, all with plain getters and setters. The
 * class only stores what it is given and never reads these values from the system itself.
 */
package com.melridor.dreamer.bean;

public class Device {
    private int id;
    /**
     * userId is camelCase while most other fields use underscores; any mapping by field name
     * depends on these exact spellings.
     */
    private int userId;
    private String mac;
    private String phone_brand;
    private String phone_model;
    private String android_version;
    /**
     * Both app version values are strings, so nothing here compares or orders them as numbers.
     */
    private String app_version_name;
    private String app_version;
    private String channel;
    private String android_id;

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public void setAndroid_version(String android_version) {
        this.android_version = android_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setApp_version_name(String app_version_name) {
        this.app_version_name = app_version_name;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPhone_brand(String phone_brand) {
        this.phone_brand = phone_brand;
    }

    public void setPhone_model(String phone_model) {
        this.phone_model = phone_model;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getApp_version_name() {
        return app_version_name;
    }

    public String getChannel() {
        return channel;
    }

    public String getMac() {
        return mac;
    }

    public String getPhone_brand() {
        return phone_brand;
    }

    public String getPhone_model() {
        return phone_model;
    }
}
