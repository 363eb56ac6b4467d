package xfkj.fitpro.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.Date;

public class ECGRecordModel implements Parcelable {
    private Long id;
    private String deviceId;
    private Date date;
    private int heartRate;
    private int key;

    public ECGRecordModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    protected ECGRecordModel(Parcel in) {
        id = in.readByte() == 0 ? null : in.readLong();
        deviceId = in.readString();
        long time = in.readLong();
        date = time == -1 ? null : new Date(time);
        heartRate = in.readInt();
        key = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(deviceId);
        dest.writeLong(date == null ? -1 : date.getTime());
        dest.writeInt(heartRate);
        dest.writeInt(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ECGRecordModel> CREATOR = new Creator<ECGRecordModel>() {
        @Override
        public ECGRecordModel createFromParcel(Parcel in) {
            return new ECGRecordModel(in);
        }

        @Override
        public ECGRecordModel[] newArray(int size) {
            return new ECGRecordModel[size];
        }
    };
}
