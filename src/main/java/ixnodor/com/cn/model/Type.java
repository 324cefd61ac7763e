package ixnodor.com.cn.model;

/**
 * A selectable entry of a filter or a tab row: its name, and whether it is checked.
 */
public class Type {

    private String name;
    /**
     * Selection mark; false on a new entry until setCheck is called.
     */
    private boolean check;

    public Type() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
