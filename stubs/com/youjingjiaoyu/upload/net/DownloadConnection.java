/* Stand-in for the update library's download connection: one open download of an APK (the app supplies an OkHttp one). */
package com.youjingjiaoyu.upload.net;

import java.io.IOException;
import java.io.InputStream;

public interface DownloadConnection {
    InputStream getInputStream() throws IOException;

    long getContentLength();

    void close();

    interface Creator {
        DownloadConnection create(String url) throws IOException;
    }
}
