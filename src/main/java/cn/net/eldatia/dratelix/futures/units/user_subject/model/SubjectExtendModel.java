/*
 * Parsed from the current group's entry in p.subject_extend, with one bean per extension and its
 * options.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.model;

import java.util.List;

/**
 * 一个科目组的选项维度；科目的 extend[fieldorder] 与所选选项的 key 比较
 */
public class SubjectExtendModel {
    public List<SubjectExtendBean> subject_extend;

    public static class SubjectExtendBean {
        public String fieldname;
        public int fieldorder;
        public List<OptionsBean> options;
        /** 当前所选选项的名称 */
        public String subTitle;

        public static class OptionsBean {
            public String key;
            public String label;
            /**
             * Set by generateSubjectExtandData to the extension's index in subject_extend, which
             * is the slot that takes this option's key.
             */
            public int parentPosition;
            public boolean isSelected;
        }
    }
}
