/*
 * Builds the three comment requests against the shared Retrofit client. Each method creates an
 * ApiVideoService from ApiClient's Retrofit and returns that service's Observable as is. Choosing
 * threads, subscribing and handling results are left to the caller, which here is the presenter.
 */
package com.example.lib_tencentvideo.commom.ui.mvp.comment;

import com.app.module_base.entity.BaseEntity;
import com.app.module_base.http.ApiClient;
import com.app.module_base.utils.SpManager;
import com.example.lib_tencentvideo.commom.api.ApiVideoService;
import com.example.lib_tencentvideo.commom.ui.entity.CommentEntity;
import com.example.lib_tencentvideo.commom.ui.entity.CommentItemEntity;

import io.reactivex.Observable;
import retrofit2.Retrofit;

public class VideoCommentModel implements VideoCommentContract.IModel {
  @Override
  public Observable<BaseEntity<CommentEntity>> fetchCommentListByVideoId(String videoId, int page, int pagesize) {
    Retrofit retrofit = ApiClient.getRetrofit();
    // A new service proxy is created on every call, and none is kept in a field, so the model
    // holds no state between requests.
    ApiVideoService videoService = retrofit.create(ApiVideoService.class);
    return videoService.fetchCommentListByVideoId(videoId, page, pagesize);
  }

  @Override
  public Observable<BaseEntity<CommentItemEntity>> publishVideoComment(String videoId, String targetUid, String parentGuid, String replyGuid,
                                                                       String content) {

    // The mobile number is read from the stored user info each time a comment is published. It is
    // sent as an extra argument that the presenter never supplies.
    String mobile = SpManager.getSpUserInfo().getString("mobile");
    Retrofit retrofit = ApiClient.getRetrofit();
    ApiVideoService videoService = retrofit.create(ApiVideoService.class);
    return videoService.publishVideoComment(videoId, targetUid, parentGuid, replyGuid, content, mobile);
  }

  @Override
  public Observable<BaseEntity> deleteVideoComment(String guid, String uid) {
    Retrofit retrofit = ApiClient.getRetrofit();
    ApiVideoService videoService = retrofit.create(ApiVideoService.class);
    return videoService.deleteVideoComment(guid, uid);
  }
}
