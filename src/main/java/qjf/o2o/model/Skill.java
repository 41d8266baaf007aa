package qjf.o2o.model;

import java.io.Serializable;

/**
 * A service category. The url is the category's page on the server.
 */
public class Skill implements Serializable {
    int id;
    String name;
    String url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
