/*
 * Holds one data-pool row as a key and a text value; SKBEntityDao builds it with the two-argument
 * constructor or fills an existing one through the setters.
 */
package cn.net.dratelix.pdu;

/**
 * 数据池实体：一个数据池一行，key 为数据池名称，value 为编码后的内容
 */
public class PoolEntity {

    private String key;
    private String value;

    public PoolEntity() {
    }

    public PoolEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
