/* Stand-in for StarrySky's SongInfo: one entry of the player's queue, an id and the audio's address. */
package com.lzx.starrysky;

import java.util.HashMap;

public class SongInfo {

    private String songId = "";
    private String songUrl = "";

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    private String artistId = "";
    private String albumId = "";
    private int favorites;
    private HashMap<String, String> headData;

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    /** The name is not shown anywhere by the stand-in player. */
    public void setSongName(String songName) {
    }

    public int getFavorites() {
        return favorites;
    }

    public void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    public HashMap<String, String> getHeadData() {
        return headData;
    }

    public void setHeadData(HashMap<String, String> headData) {
        this.headData = headData;
    }
}
