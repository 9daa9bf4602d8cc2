/*
 * Plain holder for one list entry. It is either an article with its DB key, title, image address,
 * text, translation and lock flag, or a drawer app with a name, image and package name. The
 * adapters read it; the DB and GetContent fill lists of it through the setters.
 */
package com.bridaza.contentsaaps.Models;

public class ItemModel {

    /**
     * Key of the DB row: updateDb and getTextTranslate find rows by it, and it travels to the
     * article screen as an extra.
     */
    private String nid;

    private String name;

    private String image;

    private String text;

    private String textTranslate;

    /**
     * When true, AdapterMain shows the lock icon and asks for a rewarded ad on click.
     */
    private boolean lock;

    private String pakageApp;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextTranslate(String textTranslate) {
        this.textTranslate = textTranslate;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public String getPakageApp() {
        return pakageApp;
    }

    public void setPakageApp(String pakageApp) {
        this.pakageApp = pakageApp;
    }
}
