/*
 * Plain data holder for an album's title, links, sub-folder and favourite flag. Note that the
 * constructor takes favourite before subFolder.
 */
package app.model;

public class Album {
    public String title;
    public String url;
    public String imageUrl;
    public String subFolder;
    public boolean favourite;

    public Album(String title, String url, String imageUrl, boolean favourite, String subFolder) {
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        this.favourite = favourite;
        this.subFolder = subFolder;

    }
}
