/*
 * Describes one membership offer: a name, contract text, original and current price, a message, a
 * description and a position, all stored exactly as given.
 */
package com.melridor.dreamer.bean;

public class VipInfo {
    private String name;
    private String contract;
    /**
     * Prices are strings, so arithmetic or comparison needs parsing first, and no format is
     * enforced; "9.9" and "9.90" are unequal as strings.
     */
    private String origin_price;
    private String price;
    private String msg;
    private String desc;
    /**
     * position is the only int field; nothing in this class sorts or checks by it.
     */
    private int position;

    public void setName(String name) {
        this.name = name;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public void setOrigin_price(String origin_price) {
        this.origin_price = origin_price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getContract() {
        return contract;
    }

    public String getDesc() {
        return desc;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public int getPosition() {
        return position;
    }

    public String getPrice() {
        return price;
    }

}
