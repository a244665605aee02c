/*
 * Stand-in for the DKPlatform single-game SDK's item of a purchase (not served).
 */
package com.duoku.platform.single.item;

public class GamePropsInfo {
    public final String propsId;
    public final String price;
    public final String title;
    public final String userData;

    public GamePropsInfo(String propsId, String price, String title, String userData) {
        this.propsId = propsId;
        this.price = price;
        this.title = title;
        this.userData = userData;
    }
}
