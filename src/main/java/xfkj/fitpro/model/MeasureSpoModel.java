package xfkj.fitpro.model;

import java.util.Date;

public class MeasureSpoModel {
    private Long id;
    private String devid;
    private Date date;
    private Integer spo;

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

    public Integer getSpo() {
        return spo;
    }

    public void setSpo(Integer spo) {
        this.spo = spo;
    }
}
