/* Stand-in for StarrySky's SongInfo: one entry of the player's queue, an id and the audio's address. */
package com.lzx.starrysky;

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
}
