/*
 * Shared string constants used as keys across modules; each value is distinct, so no two keys
 * collide.
 */
package com.app.module_base.data;

public interface Constant {
    String ACTION = "Action";
    String ACTION_USER = "Action_user";
    String SCRIPT = "script";
    String MESSAGE_TIME_REGISTER = "message_time_register";
    String MESSAGE_TIME_FORGERT = "message_time_forgert";
}
