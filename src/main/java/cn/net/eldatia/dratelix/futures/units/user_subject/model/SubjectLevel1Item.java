/*
 * Wraps one chapter as a child row with item type 1; clicking it makes the chapter's key the
 * chosen subject and submits it.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.model;

import cn.net.eldatia.dratelix.futures.model.SubjectBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 科目列表的二级行：子科目
 */
public class SubjectLevel1Item implements MultiItemEntity {
    public final SubjectBean childSubjectBean;

    public SubjectLevel1Item(SubjectBean childSubjectBean) {
        this.childSubjectBean = childSubjectBean;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
