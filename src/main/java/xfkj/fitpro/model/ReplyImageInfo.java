package xfkj.fitpro.model;

public class ReplyImageInfo {
    private String url;

    public ReplyImageInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
