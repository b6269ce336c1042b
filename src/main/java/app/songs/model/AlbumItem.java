/*
 * Plain mutable value object whose three public fields are set once by the constructor and have no
 * getters.
 */
package app.songs.model;

/**
 * One album of the grid: the singer's name, the cover drawable and the asset with its songs.
 */
public class AlbumItem {
    public String title;
    public int imageResId;
    public String json;

    public AlbumItem(String title, int imageResId, String json) {
        this.title = title;
        this.imageResId = imageResId;
        this.json = json;
    }
}
