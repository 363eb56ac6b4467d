package xfkj.fitpro.model.sever.reponse;

public class Weather2Response {
}
