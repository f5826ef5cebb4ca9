/*
 * Pairs a function name with a click count for reporting; Count is a primitive int, so a new
 * object starts at zero.
 */
package brameza.core.domain;

/**
 * 上报功能点击次数
 */
public class ClickApp {
    private String Name;
    private int Count;

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
