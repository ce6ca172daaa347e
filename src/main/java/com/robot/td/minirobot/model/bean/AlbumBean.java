/*
 * Holds one album video: its URL, an optional title, a type, a selection flag and, for type 1, a
 * thumbnail path derived from the URL.
 */
package com.robot.td.minirobot.model.bean;

public  class AlbumBean {
    public boolean selected;
    public String videoUrl;
    public String thumbnail;
    public int type;// 1: .avi video whose thumbnail is the matching .jpg
    public String title;

    public AlbumBean(String videoUrl, int type) {
        this.videoUrl = videoUrl;
        this.type = type;
        // replace swaps every ".avi" in the URL, so "/v/a.avi" becomes "/v/a.jpg"; other types
        // keep a null thumbnail.
        if (type==1) this.thumbnail = videoUrl.replace(".avi",".jpg");
    }

    /**
     * Leaves type at 0 and thumbnail null.
     */
    public AlbumBean(String videoUrl, String title) {

        this.videoUrl = videoUrl;
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
