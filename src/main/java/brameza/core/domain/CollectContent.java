package brameza.core.domain;

import java.io.Serializable;

/**
 * 代收费条目
 */
public class CollectContent implements Serializable {

    private static final long serialVersionUID = 1L;

    private String item_title;//标题
    private String item_fare;//金额

    public String getItem_title() {
        return item_title;
    }

    public void setItem_title(String item_title) {
        this.item_title = item_title;
    }

    public String getItem_fare() {
        return item_fare;
    }

    public void setItem_fare(String item_fare) {
        this.item_fare = item_fare;
    }
}
