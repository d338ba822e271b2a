/*
 * Wraps one option as a child row of the options list, with item type 1. The option click reads
 * its parentPosition as the slot index and writes its key there.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 选项列表的二级行：选项
 */
public class SubjectExtendLevel1Item implements MultiItemEntity {
    public final SubjectExtendModel.SubjectExtendBean.OptionsBean optionsBean;

    public SubjectExtendLevel1Item(SubjectExtendModel.SubjectExtendBean.OptionsBean optionsBean) {
        this.optionsBean = optionsBean;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
