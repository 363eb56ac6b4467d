package xfkj.fitpro.model.sever.reponse;

import java.io.Serializable;
import java.util.List;

public class WatchThemeResponse implements Serializable {
    private long id;
    private List<MaterialListBean> materialList;

    public long getId() {
        return id;
    }

    public List<MaterialListBean> getMaterialList() {
        return materialList;
    }

    public static class MaterialListBean implements Serializable {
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
