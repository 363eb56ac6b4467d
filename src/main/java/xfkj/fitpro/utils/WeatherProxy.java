package xfkj.fitpro.utils;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.bluetooth.SDKCmdMannager;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.model.sever.reponse.Weather2Response;

/**
 * 天气
 * Keeps the last weather fetched from the backend ({now, forecast[{date, type, tmp_min, tmp_max}]})
 * and sends today's to the watch: [lowest, highest, weather type, 0], temperatures in the unit the
 * user chose.
 */
public class WeatherProxy {

    private static final String TAG = "WeatherProxy";
    private static JsonObject sWeather;

    /** Fetches the weather for the phone's position; isSync sends it to the watch when it arrives. */
    public static void getWeatherFromNetwork(boolean isSync) {
        HttpHelper.getInstance().getWeather2(isSync);
    }

    public static void setWeather(JsonObject weather) {
        sWeather = weather;
    }

    public static Weather2Response getWeather2Response() {
        return sWeather == null ? null : HttpHelper.getInstance().getGson().fromJson(sWeather, Weather2Response.class);
    }

    /** Sends today's weather to a connected watch that shows weather. */
    public static void syncWeatherInfo() {
        byte[] value = getTodayWeatherValue();
        if (value == null || !MySPUtils.isSupportWeather() || !SDKCmdMannager.isConnected()) {
            Log.i(TAG, "weather not sent");
            return;
        }
        Constant.mService.commandPoolWrite(SendData.getWeatherInfoValue(value), "同步天气");
    }

    static byte[] getTodayWeatherValue() {
        if (sWeather == null || !sWeather.has("forecast") || !sWeather.get("forecast").isJsonArray()) {
            return null;
        }
        JsonArray forecast = sWeather.getAsJsonArray("forecast");
        if (forecast.size() == 0) {
            return null;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        JsonObject day = forecast.get(0).getAsJsonObject();
        for (JsonElement e : forecast) {
            if (e.getAsJsonObject().has("date") && e.getAsJsonObject().get("date").getAsString().startsWith(today)) {
                day = e.getAsJsonObject();
            }
        }
        return new byte[]{(byte) toUnit(day.get("tmp_min").getAsInt()), (byte) toUnit(day.get("tmp_max").getAsInt()),
                (byte) day.get("type").getAsInt(), 0};
    }

    private static int toUnit(int celsius) {
        return MySPUtils.getTemptUnit() == 1 ? Math.round(celsius * 9 / 5f + 32) : celsius;
    }
}
