/*
 * Contract for models, with onDestroy as their only teardown hook.
 */
package com.app.module_base.base;

public interface IModel {
    void onDestroy();
}
