/*
 * The activity sets isSelected only on the group whose key equals the current group key.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.model;

import java.util.List;

/**
 * 科目组（考试），即 p.subjectgroup
 */
public class SubjectGroupModel {
    public List<SubjectgroupBean> subjectgroup;

    public static class SubjectgroupBean {
        public String key;
        public String name;
        public boolean isSelected;
    }
}
