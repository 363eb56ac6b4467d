package xfkj.fitpro.model.motion;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PathRecord {
    private Long id;
    private double distance;
    private long duration;
    private int pace;
    private int calory;
    private Date date;
    private int mode;
    private Long userId;
    private List<TrackModel> posList = new ArrayList<>();

    public PathRecord() {
    }

    public PathRecord(Long id, double distance, long duration, int pace, int calory, Date date, int mode, Long userId) {
        this.id = id;
        this.distance = distance;
        this.duration = duration;
        this.pace = pace;
        this.calory = calory;
        this.date = date;
        this.mode = mode;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getPace() {
        return pace;
    }

    public void setPace(int pace) {
        this.pace = pace;
    }

    public int getCalory() {
        return calory;
    }

    public void setCalory(int calory) {
        this.calory = calory;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public List<TrackModel> getPosList() {
        return posList;
    }
}
