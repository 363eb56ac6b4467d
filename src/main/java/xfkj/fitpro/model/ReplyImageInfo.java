package xfkj.fitpro.model;

import com.previewlibrary.enitity.IThumbViewInfo;

public class ReplyImageInfo implements IThumbViewInfo {
    private String url;

    public ReplyImageInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
