package cn.net.eldatia.dratelix.futures.model;

/**
 * 知识点选项弹窗的按钮：type 为 doexercise 或 reset_data
 */
public class PopOptionsBtnBean {
    public String type;
    public String text;
}
