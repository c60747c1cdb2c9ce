package com.priteren.uzone.models;

/**
 * An id with a display name, e.g. a school in the school list.
 */
public class NamedItem {
    String id;
    String name;

    public NamedItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
