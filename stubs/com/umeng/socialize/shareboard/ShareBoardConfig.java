// Stand-in for Umeng share's ShareBoardConfig: the look of the share board.
package com.umeng.socialize.shareboard;

/**
 * Only stores the chosen settings, most of them without a getter; nothing in this stub draws or
 * styles a board.
 */
public class ShareBoardConfig {

    public static final int SHAREBOARD_POSITION_BOTTOM = 3;
    public static final int SHAREBOARD_POSITION_CENTER = 2;
    public static final int BG_SHAPE_CIRCULAR = 1;
    public static final int BG_SHAPE_ROUNDED_SQUARE = 2;

    String titleText;
    boolean cancelButtonVisible = true;
    int position = SHAREBOARD_POSITION_BOTTOM;
    int backgroundColor;
    int menuItemShape = BG_SHAPE_CIRCULAR;

    public ShareBoardConfig setShareboardPostion(int position) {
        this.position = position;
        return this;
    }

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        menuItemShape = shape;
        return this;
    }

    public ShareBoardConfig setShareboardBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public ShareBoardConfig setCancelButtonVisibility(boolean visible) {
        cancelButtonVisible = visible;
        return this;
    }

    public ShareBoardConfig setTitleText(String title) {
        titleText = title;
        return this;
    }

    public String getTitleText() {
        return titleText;
    }

    public boolean isCancelButtonVisible() {
        return cancelButtonVisible;
    }
}
