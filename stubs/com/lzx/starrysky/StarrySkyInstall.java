/* Stand-in for StarrySky's StarrySkyInstall: init(app)...apply() keeps the player settings and the application. */
package com.lzx.starrysky;

import android.app.Application;

public class StarrySkyInstall {
    public static Application application;
    public static StarrySkyInstall config;
    public boolean debug, connService, openCache, autoManagerFocus = true;
    private final Application app;

    private StarrySkyInstall(Application app) {
        this.app = app;
    }

    public static StarrySkyInstall init(Application app) {
        return new StarrySkyInstall(app);
    }

    public StarrySkyInstall setDebug(boolean b) { debug = b; return this; }

    public StarrySkyInstall connService(boolean b) { connService = b; return this; }

    public StarrySkyInstall setOpenCache(boolean b) { openCache = b; return this; }

    public StarrySkyInstall setAutoManagerFocus(boolean b) { autoManagerFocus = b; return this; }

    public void apply() {
        application = app;
        config = this;
    }
}
