/*
 * Empty model satisfying the search contract; it adds nothing to BaseModel.
 */
package com.app.synjones.mvp.search;

import com.app.module_base.base.BaseModel;

public class NavSearchModel extends BaseModel implements NavSearchContract.IModel {
}
