package xfkj.fitpro.event;

public class ShowWeatherEvent {
}
