package xfkj.fitpro.model;

import java.util.List;

public class UserHabbitConfigModel {
    private Long id;
    private int type;
    private String name;
    private List<UserHabbitCustomModel> habbits;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<UserHabbitCustomModel> getHabbits() {
        return habbits;
    }

    public void setHabbits(List<UserHabbitCustomModel> habbits) {
        this.habbits = habbits;
    }
}
