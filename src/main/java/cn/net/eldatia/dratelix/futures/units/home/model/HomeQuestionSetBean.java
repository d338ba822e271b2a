/*
 * Plain data holder for a question bank or set's large icon: an identifier and an image value.
 */
package cn.net.eldatia.dratelix.futures.units.home.model;

/**
 * 功能:题库、题集大图标数据模型
 */

public class HomeQuestionSetBean {
    public String no;
    public String img;
    @Override
    public String toString() {
        return "HomeQuestionSetBean{" +
                "no='" + no + '\'' +
                ", img='" + img + '\'' +
                '}';
    }
}
