/*
 * Subject node whose child list nests further SubjectBean nodes, each with its own question total
 * and extend values.
 */
package cn.net.eldatia.dratelix.futures.model;

import java.util.List;

/**
 * 科目（p.subject 中的一项）：extend 按选项维度的 fieldorder 取值，child 为子科目
 */
public class SubjectBean {
    public String key;
    public String name;
    public String area;
    public int questiontotal;
    public List<String> extend;
    public List<SubjectBean> child;

    /** 以下为页面计算的状态 */
    public int process;
    public boolean isSelected;
    public boolean isLastIndex;
    public int parentPosition;
}
