package com.brinevio.sousou.widget.pop;

/**
 * One row of a filter pop: the shown name and the id sent to the server.
 */
public class ItemFilter {
    private String name;
    private String id;

    /**
     * id is what SimpleCallback.id receives when this row is tapped.
     */
    public ItemFilter(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
