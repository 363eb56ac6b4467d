package xfkj.fitpro.model.sever.reponse;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AdviceResponse implements Serializable {
    private String content;
    private String image1;
    private String image2;
    private String image3;
    private int status;
    private Date createdAt;
    private List<ReplyListBean> replyList;

    public String getContent() {
        return content;
    }

    public String getImage1() {
        return image1;
    }

    public String getImage2() {
        return image2;
    }

    public String getImage3() {
        return image3;
    }

    public int getStatus() {
        return status;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public List<ReplyListBean> getReplyList() {
        return replyList;
    }

    public static class ReplyListBean implements Serializable {
        private String content;
        private Date replyAt;
        private List<String> images;

        public String getContent() {
            return content;
        }

        public Date getReplyAt() {
            return replyAt;
        }

        public List<String> getImages() {
            return images;
        }
    }
}
