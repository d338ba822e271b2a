/*
 * Wraps one subject as a header row of the expandable subject list, with its chapters as
 * SubjectLevel1Item children. A click on an item of type 0 chooses a subject with no children and
 * otherwise expands or collapses it.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.model;

import cn.net.eldatia.dratelix.futures.model.SubjectBean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 科目列表的一级行：科目
 */
public class SubjectLevel0Item extends AbstractExpandableItem<SubjectLevel1Item> implements MultiItemEntity {
    public final SubjectBean subjectBean;

    public SubjectLevel0Item(SubjectBean subjectBean) {
        this.subjectBean = subjectBean;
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
