package xfkj.fitpro.activity.permission;

/**
 * One row of the data-access explanation: which data is accessed and why.
 */
public class DataAccessModel {
    private String title;
    private String content;

    public DataAccessModel(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
