/*
 * Reparsed for each filter pass, then trimmed in place by area and extension.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.model;

import cn.net.eldatia.dratelix.futures.model.SubjectBean;

import java.util.List;

/**
 * 一个科目组的科目
 */
public class SubjectModel {
    public List<SubjectBean> subject;
}
