package xfkj.fitpro.model;

import java.util.Date;

public class MeasureDetailsModel {
    private Long id;
    private String devid;
    private Date date;
    private Integer hblood;
    private Integer lblood;
    private Integer heart;
    private Integer spo;
    private boolean isUpload;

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

    public Integer getHblood() {
        return hblood;
    }

    public void setHblood(Integer hblood) {
        this.hblood = hblood;
    }

    public Integer getLblood() {
        return lblood;
    }

    public void setLblood(Integer lblood) {
        this.lblood = lblood;
    }

    public Integer getHeart() {
        return heart;
    }

    public void setHeart(Integer heart) {
        this.heart = heart;
    }

    public Integer getSpo() {
        return spo;
    }

    public void setSpo(Integer spo) {
        this.spo = spo;
    }

    public boolean getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }
}
