/*
 * Declares the three roles of the video comment screen: the model returns Observable requests to
 * load a page of comments, post a comment and delete one. The presenter calls the model and
 * reports each outcome to the view through its matching callback.
 */
package com.example.lib_tencentvideo.commom.ui.mvp.comment;

import com.app.module_base.entity.BaseEntity;
import com.example.lib_tencentvideo.commom.ui.entity.CommentEntity;
import com.example.lib_tencentvideo.commom.ui.entity.CommentItemEntity;

import io.reactivex.Observable;

public interface VideoCommentContract {

  // 声明model接口
  interface IModel {
    /**
     * The page and pagesize values are passed through unchanged to the remote service. They are
     * not checked here.
     */
    Observable<BaseEntity<CommentEntity>> fetchCommentListByVideoId(String videoId, int page, int pagesize);

    Observable<BaseEntity<CommentItemEntity>> publishVideoComment(String videoId, String targetUid, String parentGuid, String replyGuid, String content);

    Observable<BaseEntity> deleteVideoComment(String guid, String uid);
  }

  //声明View接口
  interface IView {
    void startProgressDialog();

    void stopProgressDialog();

    void fetchCommentListByVideoIdSuccess(CommentEntity commentEntity);

    void fetchCommentListByVideoIdFailure();

    void publishVideoCommentSuccess(CommentItemEntity CommentItemEntity);

    void publishVideoCommentFailure();

    /**
     * Receives the list position that the caller gave to the presenter's delete call, not a value
     * from the server, so the view can remove that row.
     */
    void deleteVideoCommentSuccess(int position);
  }

  //声明Presenter接口
  interface IPresenter {
    void fetchCommentListByVideoId(String videoId, int page, int pagesize);

    void publishVideoComment(String videoId, String targetUid, String parentGuid, String replyGuid, String content);

    void deleteVideoComment(String guid, String uid, int position);
  }
}
