/*
 * Builds the Retrofit requests for share item detail and for sending a dianZan state, and each
 * call creates an ApiService proxy from ApiClient. PublishSharePresenter also uses this class for
 * its dianZan request.
 */
package com.app.synjones.mvp.shoppingHeart.shareDisplayDetail;

import com.app.module_base.base.BaseModel;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.module_base.utils.SpManager;
import com.app.synjones.api.ApiService;
import com.app.synjones.entity.PublishShareItemDetailEntity;

import io.reactivex.Observable;

public class ShareDisplayDetailModel extends BaseModel implements ShareDisplayDetailContract.IModle  {
    @Override
    public Observable<BaseEntity<PublishShareItemDetailEntity>> fetchPublishDisplayDetailInfo(int userId, String sb) {
        return ApiClient.getRetrofit().create(ApiService.class).fetchPublishDisplayDetailInfo(userId,sb);
    }

    @Override
    public Observable<BaseEntity> shareDianZan(String resumeId, int dianZanStatus) {
        // Attaches the stored portrait URL, the nickname and the value under "mobile" as the
        // student id, all read fresh from user info on each call. The order differs from the
        // publish request: portraitUrl comes first here.
        String portraitUrl = SpManager.getSpUserInfo().getString("portrait_url");
        String nickName = SpManager.getSpUserInfo().getString("nick_name");
        String studentId = SpManager.getSpUserInfo().getString("mobile");
        return ApiClient.getRetrofit().create(ApiService.class).shareDianZan(resumeId,dianZanStatus,portraitUrl,nickName,studentId);
    }
}
