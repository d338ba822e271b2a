/*
 * Root of a knowledge-point tree; each PointBean may hold further points in child.
 */
package cn.net.eldatia.dratelix.futures.model;

import java.util.List;

/**
 * 一个科目的知识点树
 */
public class KonwledgeModel {
    public List<PointBean> point;
}
