package xfkj.fitpro.model.sever;

public class Register2Response {
}
