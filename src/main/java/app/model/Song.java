/*
 * Mutable song record; favourite starts false, and FavouritesAdapter sets it from the liked-songs
 * table.
 */
package app.model;

public class Song {
    public String url;
    public String title;
    public String artist;
    public String imageUrl;
    public boolean favourite = false;

    public Song(String url, String title, String artist, String imageUrl) {
        this.url = url;
        this.title = title;
        this.artist = artist;
        this.imageUrl = imageUrl;
    }
}
