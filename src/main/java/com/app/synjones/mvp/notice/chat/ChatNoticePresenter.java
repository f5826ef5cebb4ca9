/*
 * Loads a page of chat notices and fills each one with the other participant's nickname and
 * picture. The model's request is subscribed on an io thread, and empty responses are dropped. A
 * map step collects the other party's ids into a comma-separated string, and a second request
 * through LoginModel looks those users up. A last map copies nickname and picture onto each notice
 * before the view receives the list. The field result carries the notice list from the first map
 * step to the last.
 */
package com.app.synjones.mvp.notice.chat;

import com.app.module_base.base.BasePresenter;
import com.app.module_base.entity.BaseEntity;
import com.app.module_base.utils.GsonUtil;
import com.app.module_base.utils.RxUtils;
import com.app.module_base.utils.SpManager;
import com.app.synjones.entity.ChatNoticeEntity;
import com.app.synjones.entity.QueryUserList;
import com.app.synjones.mvp.login.LoginByMobile.LoginModel;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ChatNoticePresenter extends BasePresenter<ChatNoticeContract.IView, ChatNoticeModel> implements ChatNoticeContract.IPresenter {
    /**
     * Holds the notices from the latest response so the later map step can match them against the
     * user lookup; each call overwrites it.
     */
    private List<ChatNoticeEntity.ResultBean> result;
    /**
     * Used only for the user-info lookup in the flatMap step.
     */
    private LoginModel loginModel;

    public ChatNoticePresenter(ChatNoticeContract.IView view) {
        super(view);
        this.mModel = new ChatNoticeModel();
        this.loginModel = new LoginModel();
    }

    @Override
    public void getChatNoticeList(int mCurrentPage, int defaultPageSize) {
       // Created per call and captured by the map step; every id is followed by a comma, so the
       // string ends with one, e.g. "9,7,".
       final StringBuilder stringBuilder = new StringBuilder();
       final String userId = SpManager.getSpUserInfo().getString("user_id");
        mModel.getChatNoticeList(mCurrentPage,defaultPageSize)
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<BaseEntity<ChatNoticeEntity>>() {
                    @Override
                    public boolean test( BaseEntity<ChatNoticeEntity> listBaseEntity) throws Exception {
                        // A response with no notices completes the chain without any emission, so
                        // neither consumer runs and the view is never told about an empty page.
                        return listBaseEntity != null && listBaseEntity.values != null && !listBaseEntity.values.getResult().isEmpty();
                    }
                })
                .map(new Function<BaseEntity<ChatNoticeEntity>, String>() {
                    @Override
                    public String apply( BaseEntity<ChatNoticeEntity> chatNoticeEntity) throws Exception {
                        result = chatNoticeEntity.values.getResult();

                        // Collect the ids of the other party in each conversation
                        for (ChatNoticeEntity.ResultBean resultBean : result) {
                            // Example: with user id "5", a notice sent by "9" to "5" adds "9", and
                            // one sent by "5" to "7" adds "7", giving "9,7,".
                            if(userId.equals(resultBean.getReceiveUserId())){
                                stringBuilder.append(resultBean.getSendUserId()+",");
                            }else {
                                stringBuilder.append(resultBean.getReceiveUserId()+",");
                            }
                        }
                        return stringBuilder.toString();

                    }
                }).flatMap(new Function<String, ObservableSource<QueryUserList>>() {
            @Override
            public ObservableSource<QueryUserList> apply(String s) throws Exception {
                // This second network request runs only after the ids are built; its errors reach
                // the error consumer below.
                return loginModel.queryUserInfoList(s);
            }
        })
                .map(new Function<QueryUserList, List<ChatNoticeEntity.ResultBean>>() {
                    @Override
                    public List<ChatNoticeEntity.ResultBean> apply(QueryUserList userList) throws Exception {
                        // Serializes the response with Gson and parses it again as QueryUserList
                        // before it is read.
                        QueryUserList queryUserList = GsonUtil.getInstance().fromJson(new Gson().toJson(userList), QueryUserList.class);
                        for (int i = 0; i < result.size(); i++) {
                            QueryUserList.Values values = null;
                            ChatNoticeEntity.ResultBean resultBean = result.get(i);
                            // Picks the other party the same way as the id step, so the lookup key
                            // matches an id that was sent in the request.
                            if (userId.equals(resultBean.getReceiveUserId())) {
                                values = queryUserList.values.get(resultBean.getSendUserId());
                            }else {
                                values = queryUserList.values.get(resultBean.getReceiveUserId());
                            }
                            // A user missing from the lookup leaves that notice's fields
                            // unchanged. Both image fields are set from the same picUrl.
                            if (values != null) {
                                resultBean.setSendUserNick(values.nickName);
                                resultBean.setUser_img(values.picUrl);
                                resultBean.setSendUserImg(values.picUrl);
                            }
                        }
                        return result;
                    }

                }).compose(RxUtils.applySchedulers(mView))
               .subscribe(new Consumer<List<ChatNoticeEntity.ResultBean>>() {
                   @Override
                   public void accept(List<ChatNoticeEntity.ResultBean> resultBeans) throws Exception {
                       Logger.e("resultBeans:"+resultBeans.toString());
                       mView.fetchChatNotceListSuccess(resultBeans);
                   }
               }, new Consumer<Throwable>() {
                   @Override
                   public void accept(Throwable throwable) throws Exception {
                       // Errors are only logged; the view gets no error state, unlike the feedback
                       // and system presenters.
                       Logger.e("throwable:"+throwable.toString());
                   }
               });
    }
}
