/* Stand-in for the StarrySky audio player: with() hands out the one player of the process. */
package com.lzx.starrysky;

import com.lzx.starrysky.control.PlayerControl;

public class StarrySky {

    private static final PlayerControl PLAYER = new PlayerControl();

    public static PlayerControl with() {
        return PLAYER;
    }
}
