package com.renrotor.sdk.dto;

import java.io.Serializable;
import java.util.List;

/**
 * One ad unit of the remote config: type ("Banner", "Feed", "Interstitial", "Reward", "Game",
 * "Splash"), id, switch, sources in priority order, frequency limits (seconds between calls and
 * calls per day, 0 = none) and display options.
 */
public class AdItem implements Serializable {

    private String type;
    private String adUnitId;
    private boolean enable;
    private List<SourceVO> adSource;
    private boolean openLogs = true;
    private int interval;
    private int limit;
    private boolean fullScreen;
    private String style;
    private List<GameDTO> games;

    public String getType() {
        return type;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isEnable() {
        return enable;
    }

    public List<SourceVO> getAdSource() {
        return adSource;
    }

    public boolean isOpenLogs() {
        return openLogs;
    }

    public int getIntervalInt() {
        return interval;
    }

    public int getLimit() {
        return limit;
    }

    public boolean getFullScreen() {
        return fullScreen;
    }

    public String getStyle() {
        return style;
    }

    public List<GameDTO> getGames() {
        return games;
    }
}
