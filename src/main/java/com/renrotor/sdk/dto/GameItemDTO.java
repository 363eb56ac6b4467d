package com.renrotor.sdk.dto;

import java.io.Serializable;
import java.util.List;

/**
 * The rewarded-video unit a game page plays; it carries the same fields as an AdItem.
 */
public class GameItemDTO implements Serializable {

    private String type;
    private String adUnitId;
    private boolean enable;
    private List<SourceVO> adSource;
    private int interval;
    private int limit;
}
