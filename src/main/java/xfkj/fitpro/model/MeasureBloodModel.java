package xfkj.fitpro.model;

import java.util.Date;

public class MeasureBloodModel {
    private Long id;
    private String devid;
    private Date date;
    private Integer hBlood;
    private Integer lBlood;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Integer getHBlood() {
        return hBlood;
    }

    public void setHBlood(Integer hBlood) {
        this.hBlood = hBlood;
    }

    public Integer getLBlood() {
        return lBlood;
    }

    public void setLBlood(Integer lBlood) {
        this.lBlood = lBlood;
    }
}
