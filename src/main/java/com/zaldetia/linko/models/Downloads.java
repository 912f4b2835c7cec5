/*
 * Plain value object for one download record: a numeric id plus title, state, path and media
 * strings. All five values come from the constructor and are only read afterwards. Recording a new
 * state therefore means constructing a new object.
 */
package com.zaldetia.linko.models;

public class Downloads {

    private int id;
    private String title;
    private String state;
    private String path;
    private String media;

    public Downloads(int id, String title, String state, String path, String media) {
        this.id = id;
        this.title = title;
        this.state = state;
        this.path = path;
        this.media = media;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getState() {
        return state;
    }

    public String getPath() {
        return path;
    }

    public String getMedia() {
        return media;
    }
}
