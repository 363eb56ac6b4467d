package com.renrotor.sdk.dto;

import java.io.Serializable;

/**
 * One ad source of an ad unit: the network key ("tencent", "bytedance", "taku"...), the network's
 * slot id and its floor price in cents (may be null). index is the position in the unit's list.
 */
public class SourceVO implements Serializable {

    private String source;
    private String id;
    private String price;
    private int index;

    public String getSource() {
        return source;
    }

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
