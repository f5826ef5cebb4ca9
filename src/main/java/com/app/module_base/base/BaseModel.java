/*
 * Default model whose onDestroy does nothing, for models with nothing to release.
 */
package com.app.module_base.base;

public class BaseModel implements IModel {

    @Override
    public void onDestroy() {
    }

}
