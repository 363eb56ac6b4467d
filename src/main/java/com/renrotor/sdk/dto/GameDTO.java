package com.renrotor.sdk.dto;

import java.io.Serializable;
import java.util.List;

/**
 * An H5 game of a "Game" unit: its page URL and the reward units it shows.
 */
public class GameDTO implements Serializable {

    private String url;
    private List<GameItemDTO> ads;

    public String getUrl() {
        return url;
    }

    public List<GameItemDTO> getAds() {
        return ads;
    }
}
