/*
 * Holds a map from String keys to Values records, each with five public String fields describing a
 * user.
 */
package com.app.synjones.entity;

import java.util.Map;

public class QueryUserList {

    public Map<String,Values> values;
    public class Values{

        public String userId;
        public String nickName;
        public String phone;
        public String picUrl;
        public String schoolCode;
    }


}
