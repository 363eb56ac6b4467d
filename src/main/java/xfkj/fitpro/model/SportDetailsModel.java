package xfkj.fitpro.model;

import java.util.Date;

public class SportDetailsModel {
    private Long id;
    private String devid;
    private Integer calory;
    private Integer mode;
    private Integer step;
    private Integer distance;
    private Integer min;
    private Date date;

    public SportDetailsModel() {
    }

    public SportDetailsModel(Integer calory, Integer mode, Integer step, Integer distance, Integer min, Date date) {
        this.calory = calory;
        this.mode = mode;
        this.step = step;
        this.distance = distance;
        this.min = min;
        this.date = date;
    }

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

    public Integer getCalory() {
        return calory;
    }

    public void setCalory(Integer calory) {
        this.calory = calory;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Integer getStep() {
        return step;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Integer getMin() {
        return min;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
