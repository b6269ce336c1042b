/*
 * Plain value pair with public fields; only the thumbnail URL also has a getter, and the video URL
 * is read from its field.
 */
package app.songs.model;

/**
 * One short video of the grid: its thumbnail and video URLs.
 */
public class TiktokItem {
    public String thumbUrl;
    public String videoUrl;

    public TiktokItem(String thumbUrl, String videoUrl) {
        this.thumbUrl = thumbUrl;
        this.videoUrl = videoUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
