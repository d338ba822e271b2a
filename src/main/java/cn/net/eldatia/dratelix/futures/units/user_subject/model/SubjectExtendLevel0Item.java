/*
 * Wraps one extension as a header row of the expandable options list; generateSubjectExtandData
 * adds its options to it as SubjectExtendLevel1Item children. Item type 0 and level 0 set it apart
 * from option rows of type 1.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 选项列表的一级行：选项维度
 */
public class SubjectExtendLevel0Item extends AbstractExpandableItem<SubjectExtendLevel1Item> implements MultiItemEntity {
    public final SubjectExtendModel.SubjectExtendBean subjectExtendBean;

    public SubjectExtendLevel0Item(SubjectExtendModel.SubjectExtendBean subjectExtendBean) {
        this.subjectExtendBean = subjectExtendBean;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
