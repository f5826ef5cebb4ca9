/*
 * Generic response wrapper in which isSuccess is true only when responsecode equals "000000", and
 * values holds the payload of type T.
 */
package com.app.module_base.entity;

public class BaseEntity<T> {

    /**
     * 成功为000000
     */
    public String responsecode;

    /**
     * 返回值说明
     */
    public String responsemsg;

    /**
     * 错误提示
     */
    public String errormsg;

    public String result;

    public T values;


    public boolean isSuccess() {

        // Calling equals on the literal makes a null responsecode give false instead of throwing.
        return "000000".equals(responsecode);

    }
}
