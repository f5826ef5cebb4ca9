// Stand-in for the Umeng SDK (com.umeng, not served by any registry): only the members this app calls.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

/** One push message: its title and text, the notification builder id and the custom key/values. */
public class UMessage {
    public String title;
    public String text;
    public int builder_id;
    public Map<String, String> extra = new HashMap<>();
}
