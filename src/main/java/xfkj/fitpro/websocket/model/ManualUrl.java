package xfkj.fitpro.websocket.model;

public class ManualUrl {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
