package xfkj.fitpro.model;

import java.util.Date;

public class SleepDetailsModel {
    private Long id;
    private String devid;
    private Date date;
    private Integer sleepType;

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

    public Integer getSleepType() {
        return sleepType;
    }

    public void setSleepType(Integer sleepType) {
        this.sleepType = sleepType;
    }

    /** The sleep log lists records by this text. */
    @Override
    public String toString() {
        return "SleepDetailsModel{id=" + id + ", devid='" + devid + "', date=" + date + ", sleepType=" + sleepType + "}";
    }
}
