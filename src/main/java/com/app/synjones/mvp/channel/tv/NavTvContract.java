/*
 * Contract for the TV channel screen, where the presenter loads channel info either plainly or
 * with a refresh flag that the view gets back with the result.
 */
package com.app.synjones.mvp.channel.tv;

import com.app.module_base.base.BaseView;
import com.example.lib_tencentvideo.entity.ChannelEntity;

public interface NavTvContract {
    interface IView extends BaseView {
        void fetchChannelInfoSuccess(ChannelEntity entity,boolean isRefresh);
    }

    interface IPresenter {
        void fetchChannelInfo();
        void fetchChannelInfo(boolean isRefresh);
    }
}
