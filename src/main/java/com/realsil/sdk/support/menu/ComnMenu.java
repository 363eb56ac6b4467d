package com.realsil.sdk.support.menu;

/**
 * A menu row: title, description and an icon resource (-1 for none).
 */
public class ComnMenu {
    private final String title;
    private final String description;
    private final int iconResId;

    public ComnMenu(String title, String description, int iconResId) {
        this.title = title;
        this.description = description;
        this.iconResId = iconResId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getIconResId() {
        return iconResId;
    }
}
