/*
 * Holds one menu entry for the subject screen as a type and a label, each read and written through
 * its getter and setter.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.model;

/**
 * 科目页的菜单项
 */
public class AreaMenuBean {
    private String type;
    private String label;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
