/*
 * A mutable pair of a string name and an int value. The name stays null and the value 0 until the
 * setters are called.
 */
package com.priteren.uzone.models;

public class NameValuePair {
    String name;
    int value;

    public NameValuePair() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
