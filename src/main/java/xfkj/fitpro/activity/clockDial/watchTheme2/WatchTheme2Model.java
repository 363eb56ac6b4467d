package xfkj.fitpro.activity.clockDial.watchTheme2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.model.sever.reponse.WatchThemeResponse;

/**
 * One watch-face series of the store: its name and its faces. Passed to the series page as a
 * Parcelable extra.
 */
public class WatchTheme2Model implements Parcelable {
    private String name;
    private List<WatchThemeResponse> list;

    protected WatchTheme2Model(Parcel in) {
        name = in.readString();
        list = (ArrayList<WatchThemeResponse>) in.readSerializable();
    }

    public String getName() {
        return name;
    }

    public List<WatchThemeResponse> getList() {
        return list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeSerializable(list == null ? null : new ArrayList<>(list));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WatchTheme2Model> CREATOR = new Creator<WatchTheme2Model>() {
        @Override
        public WatchTheme2Model createFromParcel(Parcel in) {
            return new WatchTheme2Model(in);
        }

        @Override
        public WatchTheme2Model[] newArray(int size) {
            return new WatchTheme2Model[size];
        }
    };
}
