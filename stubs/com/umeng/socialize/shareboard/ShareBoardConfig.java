/* Stand-in for Umeng share's ShareBoardConfig: the look of the share board, only kept. */
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int BG_SHAPE_ROUNDED_SQUARE = 2;

    public void setMenuItemBackgroundShape(int shape, int radius) {
    }

    public void setCancelButtonVisibility(boolean visible) {
    }

    public void setTitleVisibility(boolean visible) {
    }

    public void setIndicatorVisibility(boolean visible) {
    }
}
