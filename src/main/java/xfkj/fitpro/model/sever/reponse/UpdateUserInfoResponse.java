package xfkj.fitpro.model.sever.reponse;

public class UpdateUserInfoResponse {
}
