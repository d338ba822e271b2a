/*
 * Plain holder of a tab's id and name through getters and setters, with no logic.
 */
package cn.net.eldatia.dratelix.futures.units.user_newslist.model;

/**
 * 资讯的标签
 */
public class NewsTabBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
