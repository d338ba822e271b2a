package cn.net.eldatia.dratelix.futures.units.user_subject.page;

/**
 * 科目页的另一个名字：与 UsersubjectActivity 相同，其绑定只取其中一部分视图（没有页面打开它）
 */
public class UserScreeningActivity extends UsersubjectActivity {
}
