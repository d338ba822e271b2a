/*
 * Holds one node of an area tree: a label, several key strings and a list of child nodes.
 */
package cn.net.eldatia.dratelix.futures.units.user_subject.model;

import java.util.List;

public class AreaListBean {

    public String label;
    public String key;
    public String ioskey;
    public String andkey;

    public List<AreaListBean> child;

}
