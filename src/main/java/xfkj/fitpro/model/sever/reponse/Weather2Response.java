package xfkj.fitpro.model.sever.reponse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** The weather as WeatherProxy keeps it: now, and forecast [{date, type, tmp_min, tmp_max}]. */
public class Weather2Response {
    private JsonObject now;
    private JsonArray forecast;
}
