/*
 * Describes one item by its folder, image address, name, status, sub type, version and zip
 * address. Each string getter returns "" instead of null, and status is an int that reads 0 when
 * never set.
 */
package com.zenvenia.live.bean.home;

public class HomeWareGameItem {

    private String folder;
    private String imgUrl;
    private String name;
    private int status;
    private String subType;
    private String version;
    private String zipUrl;

    public String getFolder() {
        if(null==folder){
            return "";
        }
        return folder;
    }

    public String getImgUrl() {
        if(null==imgUrl){
            return "";
        }
        return imgUrl;
    }

    public String getName() {
        if(null==name){
            return "";
        }
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getSubType() {
        if(null==subType){
            return "";
        }
        return subType;
    }

    /**
     * The version is kept as raw text, and nothing here compares or parses versions, so any
     * ordering must be done by the caller.
     */
    public String getVersion() {
        if(null==version){
            return "";
        }
        return version;
    }

    /**
     * An unset zip address comes back as "", so a caller checking for a download link should test
     * isEmpty() rather than null.
     */
    public String getZipUrl() {
        if(null==zipUrl){
            return "";
        }
        return zipUrl;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }


}
