package com.dorlafen.administrator.kanasinamane;

/**
 * One entry of a spinner: the id it stands for and the label it shows.
 */
public class SpinnerObject {
    private String id;
    private String label;

    public SpinnerObject(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return label;
    }
}
