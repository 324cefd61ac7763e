package ixnodor.com.cn.model;

import java.io.Serializable;

/**
 * A label of a guide (an element of Guider.label_list, read by Gson).
 */
public class GuiderLabel implements Serializable {

    private String name;

    public GuiderLabel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The profile page shows and sends the labels by their toString (joined "a,b,c").
     */
    @Override
    public String toString() {
        // Returns null when no name was read, and joining then prints the text "null".
        return name;
    }
}
