/*
 * Mutable bean of title, artist, album and album art URI; JdPlayControlPresenter shows the title,
 * artist and art URI, falling back to empty names and a null picture when no metadata exists.
 */
package com.garrafen.support.jdplay.api.data;

/**
 * What the device is playing, as sent with MEDIA_METADATA or inside a MEDIA_REPORT_STATES report.
 */
public class MediaMetadata {

    private String title;
    private String artist;
    private String album;
    private String albumArtURI;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    /**
     * The album picture's URL, or "airplay" while the device plays from an AirPlay sender.
     */
    public String getAlbumArtURI() {
        return albumArtURI;
    }

    public void setAlbumArtURI(String albumArtURI) {
        this.albumArtURI = albumArtURI;
    }

    @Override
    public String toString() {
        // Each field is quoted, so an empty value shows as '' and a null one as 'null'.
        return "MediaMetadata{title='" + title + "', artist='" + artist + "', album='" + album
                + "', albumArtURI='" + albumArtURI + "'}";
    }
}
