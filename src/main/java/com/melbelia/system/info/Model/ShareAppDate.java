/*
 * Holds device and graphics details as strings, plus rooted and ads-displayed flags, in one shared
 * object reached through getInstance. Each field is read and written only through a plain getter
 * and setter, so a value stays null or false until some caller sets it, and every caller sees the
 * same values.
 */
package com.melbelia.system.info.Model;

public class ShareAppDate {

    /**
     * Public and non-final, so code can also read or replace the shared object directly without
     * going through getInstance.
     */
    public static ShareAppDate instance = null;

    String core;
    String version;
    String vendor;
    String render;
    String Api_Level;
    String OS_Version;
    String Device_Model;
    String DeviceManufactures;
    String board;
    boolean isRooted;
    /**
     * Starts false explicitly; isRooted also starts false, as the Java default for boolean fields.
     */
    boolean isAdsDisplayed = false;

    public boolean isAdsDisplayed() {
        return isAdsDisplayed;
    }

    public void setAdsDisplayed(boolean adsDisplayed) {
        isAdsDisplayed = adsDisplayed;
    }

    public boolean isRooted() {
        return isRooted;
    }

    public void setRooted(boolean rooted) {
        isRooted = rooted;
    }

    public String getDeviceManufactures() {
        return DeviceManufactures;
    }

    public void setDeviceManufactures(String deviceManufactures) {
        DeviceManufactures = deviceManufactures;
    }

    public String getDevice_Model() {
        return Device_Model;
    }

    public void setDevice_Model(String device_Model) {
        Device_Model = device_Model;
    }

    public String getOS_Version() {
        return OS_Version;
    }

    public void setOS_Version(String OS_Version) {
        this.OS_Version = OS_Version;
    }

    public String getApi_Level() {
        return Api_Level;
    }

    public void setApi_Level(String api_Level) {
        Api_Level = api_Level;
    }

    /**
     * Creates the object on the first call and returns that same object on every later call.
     */
    public static ShareAppDate getInstance() {
        if (instance == null) {
            instance = new ShareAppDate();
        }
        return instance;
    }


    public String getRender() {
        return render;
    }

    public void setRender(String render) {
        this.render = render;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBoard() {
        return board;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public String getCore() {
        return core;
    }

    public void setCore(String core) {
        this.core = core;
    }
}
