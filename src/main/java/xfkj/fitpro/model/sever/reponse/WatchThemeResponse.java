package xfkj.fitpro.model.sever.reponse;

import java.util.List;

public class WatchThemeResponse {
    private long id;
    private List<MaterialListBean> materialList;

    public long getId() {
        return id;
    }

    public List<MaterialListBean> getMaterialList() {
        return materialList;
    }

    public static class MaterialListBean {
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
