/*
 * Plain value object for one bookmark: id, title, link and icon, all set once by the constructor.
 * There are no setters, so changing a bookmark means building a new instance.
 */
package com.zaldetia.linko.models;

public class Bookmarks {

    private int id;
    private String title;
    private String link;
    private String icon;

    public Bookmarks(int id, String title, String link, String icon) {
        this.id = id;
        this.title = title;
        this.link = link;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getIcon() {
        return icon;
    }
}
