/* Stand-in for Umeng share's UMWeb: a web link to share, with title, description and thumbnail. */
package com.umeng.socialize.media;

public class UMWeb {
    public final String url;
    public String title = "";
    public String description = "";

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
