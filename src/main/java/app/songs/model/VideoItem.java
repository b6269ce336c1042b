/*
 * Has no constructor, so both fields start null until assigned.
 */
package app.songs.model;

/**
 * One song of an album's JSON: its title and YouTube watch link.
 */
public class VideoItem {
    public String title;
    public String link;
}
