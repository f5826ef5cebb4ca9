/*
 * Runs the comment screen's requests: each request from the model runs on the IO scheduler, and
 * its result is delivered on the main thread. The outcome goes to the view, is shown as a long
 * centred toast, or both. Every subscription goes into one CompositeDisposable that is created on
 * first use. onDestroy clears that composite and nulls the view and the model, so all requests
 * must be made before onDestroy.
 */
package com.example.lib_tencentvideo.commom.ui.mvp.comment;

import android.view.Gravity;
import android.widget.Toast;

import com.app.module_base.entity.BaseEntity;
import com.app.module_base.global.AppContext;
import com.example.lib_tencentvideo.commom.ui.entity.CommentEntity;
import com.example.lib_tencentvideo.commom.ui.entity.CommentItemEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class VideoCommentPresenter implements VideoCommentContract.IPresenter {

  /**
   * Callbacks reach the view only through this field. onDestroy disposes the subscriptions before
   * it nulls the field, so cleared callbacks do not run against a null view.
   */
  private VideoCommentContract.IView view;
  private VideoCommentModel videoCommentModel;

  public VideoCommentPresenter(VideoCommentContract.IView view) {
    this.view = view;
    this.videoCommentModel = new VideoCommentModel();
  }

  @Override
  public void fetchCommentListByVideoId(String videoId, int page, int pagesize) {
    // subscribe returns the Disposable that addDisposable stores, and that stored Disposable is
    // what lets the composite cancel the request later.
    addDisposable(videoCommentModel.fetchCommentListByVideoId(videoId, page, pagesize)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<BaseEntity<CommentEntity>>() {
          @Override
          public void accept(BaseEntity<CommentEntity> commentListEntityBaseEntity) throws Exception {
            // The server's success flag picks the branch, and on success the entity's values field
            // goes to the view unchanged.
            if (commentListEntityBaseEntity.isSuccess()) {
              view.fetchCommentListByVideoIdSuccess(commentListEntityBaseEntity.values);
            } else {
              view.fetchCommentListByVideoIdFailure();
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // Network and parsing errors end here, and the view gets the same failure callback as
            // for a server-reported failure.
            view.fetchCommentListByVideoIdFailure();
          }
        }));
  }

  @Override
  public void publishVideoComment(String videoId, String targetUid, String parentGuid, String replyGuid, String content) {
    // The publish request is tracked in the composite, like the fetch and delete requests, so
    // onDestroy cancels it.
    addDisposable(videoCommentModel.publishVideoComment(videoId, targetUid, parentGuid, replyGuid, content)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(new Consumer<Disposable>() {
              @Override
              public void accept(Disposable disposable) throws Exception {
              }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<BaseEntity<CommentItemEntity>>() {
                         @Override
                         public void accept(BaseEntity<CommentItemEntity> commentItemEntityBaseEntity) throws Exception {
                           if (commentItemEntityBaseEntity.isSuccess()) {
                             view.publishVideoCommentSuccess(commentItemEntityBaseEntity.values);
                             // The toast is built from the application-wide context from
                             // AppContext rather than from the view, and it is centred on screen
                             // with setGravity.
                             Toast toast = Toast.makeText(AppContext.getContext(), "发布成功", Toast.LENGTH_LONG);
                             toast.setGravity(Gravity.CENTER, 0, 0);
                             toast.show();
                           } else {
                             Toast toast = Toast.makeText(AppContext.getContext(), "发布失败", Toast.LENGTH_LONG);
                             toast.setGravity(Gravity.CENTER, 0, 0);
                             toast.show();
                           }
                         }
                       }
                , new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                    // A thrown error both notifies the view and shows the failure toast.
                    view.publishVideoCommentFailure();
                    //发布失败
                    Toast toast = Toast.makeText(AppContext.getContext(), "发布失败", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                  }
                }));


  }

  @Override
  public void deleteVideoComment(String guid, String uid, int position) {
    addDisposable(videoCommentModel.deleteVideoComment(guid, uid)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<BaseEntity>() {
                     @Override
                     public void accept(BaseEntity baseEntity) throws Exception {
                       if (baseEntity.isSuccess()) {
                         // The position is the argument captured from the enclosing call. The
                         // delete response itself carries no position.
                         view.deleteVideoCommentSuccess(position);
                       } else {
                         Toast toast = Toast.makeText(AppContext.getContext(), "删除失败", Toast.LENGTH_LONG);
                         toast.setGravity(Gravity.CENTER, 0, 0);
                         toast.show();
                       }
                     }
                   }
            , new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {

              }
            }));
  }

  /**
   * clear() disposes every tracked subscription but leaves the composite able to accept new ones.
   * The null check covers a presenter that never started a request.
   */
  protected void unDisposable() {
    if (compositeDisposable != null) {
      compositeDisposable.clear();
    }
  }

  /**
   * Creates the composite on first use, so the field's initial null is never dereferenced here.
   */
  protected void addDisposable(Disposable disposable) {
    if (compositeDisposable == null) {
      compositeDisposable = new CompositeDisposable();
    }
    compositeDisposable.add(disposable);
  }

  /**
   * Clearing comes first so that no pending result is delivered while the view is being dropped.
   * Nulling the composite afterwards means a later addDisposable would build a fresh one.
   */
  public void onDestroy() {
    unDisposable();
    this.compositeDisposable = null;
    if (view != null) {
      view = null;
    }
    this.view = null;
    if (videoCommentModel != null) {
      videoCommentModel = null;
    }
    videoCommentModel = null;
  }

  /**
   * The initialiser runs before the constructor body, as for any field, and the field stays null
   * until the first request calls addDisposable.
   */
  private CompositeDisposable compositeDisposable = null;
}
