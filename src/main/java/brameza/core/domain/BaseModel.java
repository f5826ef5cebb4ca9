package brameza.core.domain;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 实体基类：本地数据库表的公共列 ID、Name、CreateTime
 */
public class BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    protected int ID;

    protected String Name;

    /**
     * 创建时间，新建时取当前时间（AbstractDataService 写库时要求非空）
     */
    protected String CreateTime;

    public BaseModel() {
        this.CreateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }
}
