/*
 * Empty model that exists only to fill the contract's type parameter.
 */
package com.app.synjones.mvp.channel.videoLive;

import com.app.module_base.base.BaseModel;

public class VideoLiveDetailModel extends BaseModel implements VideoLiveDetailContract.IModel {
}
