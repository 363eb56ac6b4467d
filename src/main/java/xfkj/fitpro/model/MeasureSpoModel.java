package xfkj.fitpro.model;

import java.util.Date;

public class MeasureSpoModel {
    private Long id;
    private String devid;
    private Date date;
    private Integer spo = 0;// the SpO2 page shows a new model as 0 when nothing is stored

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
