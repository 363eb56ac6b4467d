package xfkj.fitpro.model.sever.reponse;

public class WeatherForecastResponse {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
