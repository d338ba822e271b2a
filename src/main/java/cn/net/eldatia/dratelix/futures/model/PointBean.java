/*
 * Knowledge-point node whose child list nests further PointBean nodes to any depth. Server fields,
 * per-point practice counts, totals that include children, and list display flags all live on the
 * same object.
 */
package cn.net.eldatia.dratelix.futures.model;

import java.util.List;

/**
 * 知识点（p.point 中的一项）与练习统计
 */
public class PointBean {
    public String key;
    public String name;
    public String area;
    public int questiontotal;
    public List<PointBean> child;

    /** 本知识点的练习统计（p.user.process.exercise.chapter.point） */
    public int done;
    public int consolidate;
    public int wrong;
    /** 含子知识点的合计 */
    public Comprehensive comprehensive;

    /** 列表的展开状态 */
    public boolean isthird;
    public boolean isEnd;
    public boolean isopen;

    public static class Comprehensive {
        public int allDone;
        public int allConsolidate;
        public int allWrong;
    }
}
