package xfkj.fitpro.model.sever.reponse;

public class ProductResponse {
    private String customerCode;
    private String downUrl;
    private AndroidResDTO androidRes;

    public String getCustomerCode() {
        return customerCode;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public AndroidResDTO getAndroidRes() {
        return androidRes;
    }

    public static class AndroidResDTO {
        private String url;
        private String name;

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }
    }
}
