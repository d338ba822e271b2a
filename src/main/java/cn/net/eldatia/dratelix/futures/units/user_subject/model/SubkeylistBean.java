/*
 * Holds one entry that pairs an app key and name with an area name and key, together with status
 * and index-id strings and a selection flag. The getters and setters store and return values
 * unchanged, with no checks.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.model;

public class SubkeylistBean {

    private String appkey;
    private String app_name;
    private String area_name;
    private String area_key;
    private String status;
    private String indexid;
    /**
     * Starts as false until setIsselect is called, and it is read back through isselect().
     */
    private boolean isselect;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getArea_key() {
        return area_key;
    }

    public void setArea_key(String area_key) {
        this.area_key = area_key;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIndexid() {
        return indexid;
    }

    public void setIndexid(String indexid) {
        this.indexid = indexid;
    }

    public boolean isselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }
}
