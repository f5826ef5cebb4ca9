/*
 * Shows the comment list for one video in a bottom sheet that fills 77% of the screen height, and
 * lets the user post and delete comments. onCreateDialog builds the views, wires touch and
 * keyboard handling, creates a VideoCommentPresenter and requests page 1 for the "fileId"
 * argument. The presenter answers through the VideoCommentContract.IView callbacks further down.
 * Paging state (currentPage, showCount) and totalCount are shared by requestData, loadMore,
 * setData and those callbacks, and publish and delete report the new count to OnFragmentCallBack.
 * A broadcast receiver registered in onAttach reloads on login and closes the sheet on logout, and
 * onDestroy unregisters it and releases the presenter.
 */
package com.example.lib_tencentvideo.commom.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.module_base.global.AppContext;
import com.app.module_base.utils.SpManager;
import com.app.module_base.utils.TDevice;
import com.app.module_base.widget.LoadingViewDialog;
import com.app.module_base.widget.SynDialog;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.lib_tencentvideo.R;
import com.example.lib_tencentvideo.commom.ui.adapter.CommentAdapter;
import com.example.lib_tencentvideo.commom.ui.entity.CommentEntity;
import com.example.lib_tencentvideo.commom.ui.entity.CommentItemEntity;
import com.example.lib_tencentvideo.commom.ui.mvp.comment.VideoCommentContract;
import com.example.lib_tencentvideo.commom.ui.mvp.comment.VideoCommentPresenter;
import com.orhanobut.logger.Logger;

public class CommentBottomDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener, VideoCommentContract.IView {


    private RecyclerView mRecycleView;
    private BottomSheetBehavior mBottomSheetBehavior;
    private String fileId;
    private Context mContext;
    /**
     * Server-reported comment total, changed by one locally after each publish or delete and shown
     * in tv_message_amount.
     */
    protected int totalCount;
    private ProgressBar progress_bar;
    /**
     * Page index starting at 1. refreshData resets it to 1, loadMore advances it, and a failed
     * fetch steps it back when it is above 1.
     */
    private int currentPage = 1;
    /**
     * Page size. In setData a page with fewer items than this ends load-more.
     */
    private int showCount = 10;
    private CommentAdapter adapter;
    private VideoCommentPresenter mPresenter;
    private EditText mEtContent;
    private BottomSheetDialog dialog;
    private OnFragmentCallBack onFragmentCallBack;
    private View item_empty;
    private TextView tv_message_amount;
    private EditText show_input_comment;
    private View layout_bottom_input_content;
    /**
     * Sheet height in pixels. It is set in onCreateDialog and reused as the peek height in
     * onStart.
     */
    private int bottomHeight;


    /**
     * Takes no arguments, so callers must put a "fileId" string into the fragment arguments before
     * showing it; onCreateDialog reads it through getArguments().
     */
    public static CommentBottomDialogFragment newIcnstance() {
        return new CommentBottomDialogFragment();
    }

    /**
     * Starts again from page 1, so setData replaces the list instead of appending to it.
     */
    private void refreshData() {
        currentPage = 1;
        requestData();
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);

    }

    /**
     * The receiver is registered each time the fragment attaches and is unregistered in onDestroy.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("login_update");
        filter.addAction("logout");
        context.registerReceiver(mReceiver, filter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the whole sheet before onStart runs, and onStart relies on the bottomHeight value set
     * here.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        mContext = getContext();
        View view = View.inflate(mContext, R.layout.fragment_leave_message_bottom_sheet, null);
        ((Activity) getActivity()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog.setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        double height = mContext.getResources().getDisplayMetrics().heightPixels;
        // Example: on a screen 2000 pixels tall the sheet is (int)(2000 * 0.77) = 1540 pixels.
        bottomHeight = (int) (height * 0.77);
        layoutParams.height = bottomHeight;
        view.setLayoutParams(layoutParams);

        tv_message_amount = view.findViewById(R.id.tv_message_amount);
        progress_bar = view.findViewById(R.id.progress_bar);
        show_input_comment = view.findViewById(R.id.show_input_comment);
        layout_bottom_input_content = view.findViewById(R.id.layout_bottom_input_content);
        item_empty = view.findViewById(R.id.item_empty);
        setEmptyPage(view);
        // The placeholder field cannot take focus, so a tap on it only fires onClick, which swaps
        // in the real input layout.
        show_input_comment.setFocusable(false);
        show_input_comment.setFocusableInTouchMode(false);
        mRecycleView = view.findViewById(R.id.recycler_view);

        adapter = new CommentAdapter();
        mRecycleView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(manager);

        // When the list scrolls to its end the adapter calls loadMore, which requests the next
        // page.
        adapter.setOnLoadMoreListener(CommentBottomDialogFragment.this::loadMore, mRecycleView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the row's delete button is handled. The position goes through the
                // confirmation dialog to the presenter and comes back in
                // deleteVideoCommentSuccess.
                if (view.getId() == R.id.tv_delete) {
                    deleteVideoComment(position);
                }
            }
        });
        // Touching the list hides the keyboard. Returning false lets the list still scroll.
        mRecycleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideSoftInput(mEtContent);
                return false;
            }
        });


        // Clears the default sheet background so the layout's own background shows.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        mEtContent = view.findViewById(R.id.et_content);
        mEtContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops parent views, including the sheet, from intercepting the touch, so drags
                // inside the text field are not taken as sheet drags.
                mEtContent.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        View tv_send = view.findViewById(R.id.tv_send);
        tv_send.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tv_send.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });


        // Outside taps do not cancel through the default path; the gesture detector on
        // touch_outside decides instead.
        dialog.setCanceledOnTouchOutside(false);
        final GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch outside while the keyboard is open only hides the keyboard. The same
                // touch with the keyboard closed cancels the sheet.
                if (KeyboardUtils.isSoftInputVisible(getActivity())) {
                    KeyboardUtils.hideSoftInput(mEtContent);
                } else {
                    dialog.cancel();
                }


                return super.onSingleTapUp(e);
            }
        });
        dialog.getWindow().findViewById(R.id.touch_outside).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return gestureDetector.onTouchEvent(event);

            }
        });

        // Touches on the sheet body hide an open keyboard but are not consumed.
        dialog.getWindow().findViewById(R.id.ll_bottom_sheet).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                if (KeyboardUtils.isSoftInputVisible(getActivity())) {
                    KeyboardUtils.hideSoftInput(mEtContent);
                }


                return false;
            }
        });


        view.findViewById(R.id.et_content).setOnClickListener(this);
        view.findViewById(R.id.iv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_send).setOnClickListener(this);
        view.findViewById(R.id.show_input_comment).setOnClickListener(this);


        ConstraintLayout layout_bottom_input = view.findViewById(R.id.layout_bottom_input);
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layout_bottom_input.getLayoutParams();
        // The keyboard height is applied as the input bar's bottom margin, which lifts the bar
        // above the keyboard. A height of 5 pixels or less counts as closed: the margin returns to
        // 0 and the placeholder is swapped back in. mContext must be an Activity for this cast.
        KeyboardUtils.registerSoftInputChangedListener((Activity) mContext, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (height > 5) {
                    marginParams.bottomMargin = height;

                } else {
                    marginParams.bottomMargin = 0;
                    hindSoftInputLayout();
                }

                layout_bottom_input.setLayoutParams(marginParams);

            }
        });


        // The presenter must exist before requestData runs, because requestData does nothing while
        // mPresenter is null.
        mPresenter = new VideoCommentPresenter(this);
        fileId = getArguments().getString("fileId");
        requestData();

        return dialog;
    }

    private void setEmptyPage(View view) {
        TextView tvEmpty = view.findViewById(R.id.tv_empty);
        Drawable drawable = getResources().getDrawable(R.drawable.emptu_comment);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvEmpty.setCompoundDrawables(null, drawable, null, null);
        tvEmpty.setText("暂无评论哦～");
        tvEmpty.setTextColor(Color.parseColor("#5d5d61"));
        view.setBackgroundColor(Color.parseColor("#18181b"));
    }


    /**
     * Asks for confirmation first; only the left (confirm) button sends the delete request.
     */
    private void deleteVideoComment(final int position) {
        SynDialog.getInstance().dialog2Btn(mContext, "你确认要删除该评论吗？", "确认", "取消", new SynDialog.Dialog2Listener() {
            @Override
            public void leftOnclick() {
                // The item is looked up at confirm time, using the position captured when the
                // delete button was tapped.
                String id1 = adapter.getItem(position).getId();
                mPresenter.deleteVideoComment(fileId, id1, position);

            }

            @Override
            public void rightOnclick() {

            }

            @Override
            public void dismiss() {

            }
        });
    }

    /**
     * After onDestroy clears the presenter, this does nothing, so late load-more calls are
     * dropped.
     */
    private void requestData() {
        if (mPresenter != null) {
            mPresenter.fetchCommentListByVideoId(fileId, currentPage, showCount);
        }

    }

    /**
     * Opens the sheet fully expanded. The peek height equals the sheet's own height, so the
     * collapsed state shows the same height.
     */
    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        FrameLayout bottomSheet = dialog.getDelegate().findViewById(android.support.design.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            mBottomSheetBehavior.setPeekHeight(bottomHeight);
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        Logger.i("view.getWindowToken()++onPause:" + mEtContent.getWindowToken());
        // Hides the keyboard whenever the fragment pauses.
        KeyboardUtils.hideSoftInput(mEtContent);
    }

    /**
     * Moves to the next page before requesting it; fetchCommentListByVideoIdFailure steps back if
     * that page fails.
     */
    private void loadMore() {
        currentPage++;
        requestData();
    }


    @Override
    public void onClick(View view) {
        // et_content is registered with this listener too, but it has no branch here, so its
        // clicks do nothing.
        if (view.getId() == R.id.iv_cancel) {
            KeyboardUtils.hideSoftInput(mEtContent);
            dialog.cancel();
        } else if (view.getId() == R.id.tv_send) {
            sendMessage();
        } else if (view.getId() == R.id.show_input_comment) {

            showSoftInputLayout();
        }
    }

    /**
     * Swaps the read-only placeholder for the real input bar and opens the keyboard on mEtContent.
     */
    private void showSoftInputLayout() {
        show_input_comment.setVisibility(View.GONE);
        layout_bottom_input_content.setVisibility(View.VISIBLE);
        KeyboardUtils.showSoftInput(mEtContent);
    }

    /**
     * The reverse swap, run when the keyboard closes. The trimmed draft is copied into the
     * placeholder so it stays visible.
     */
    private void hindSoftInputLayout() {
        show_input_comment.setVisibility(View.VISIBLE);
        show_input_comment.setText(mEtContent.getText().toString().trim());
        layout_bottom_input_content.setVisibility(View.GONE);
    }

    /**
     * Posts as the user stored in SpManager's user info. The presenter replies through
     * publishVideoCommentSuccess or publishVideoCommentFailure.
     */
    private void publishComment(String content) {

        String nick_name = SpManager.getSpUserInfo().getString("nick_name");
        String portrait_url = SpManager.getSpUserInfo().getString("portrait_url");
        String user_id = SpManager.getSpUserInfo().getString("user_id");

        mPresenter.publishVideoComment(user_id, nick_name, portrait_url, content, fileId);
    }


    /**
     * "login_update" reloads page 1 only once the dialog has been built; "logout" closes the sheet
     * if it is showing.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("login_update")) {
                if (dialog == null) return;
                refreshData();
            } else if (action.equals("logout")) {
                if (dialog != null && dialog.isShowing()) {
                    Logger.i("mEtContent.getWindowToken():---mReceiver" + mEtContent.getWindowToken());


                    KeyboardUtils.hideSoftInput(mEtContent);
                    dialog.cancel();


                }
            }
        }
    };

    private void sendMessage() {
        // When TDevice.checkLoginStatus returns true, the sheet closes without sending. Only a
        // false result goes on to validation and publishing.
        if (TDevice.checkLoginStatus(mContext)) {
            KeyboardUtils.hideSoftInput(mEtContent);
            dialog.cancel();

            return;
        }

        String content = mEtContent.getText().toString().trim();

        // Blank or whitespace-only text, or no network, each show a centred toast and stop before
        // publishing.
        if (TextUtils.isEmpty(content)) {
            Toast toast = Toast.makeText(AppContext.getContext(), "请输入内容", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        } else if (!NetworkUtils.isConnected()) {
            Toast toast = Toast.makeText(AppContext.getContext(), "无网络", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        publishComment(content);

    }


    @Override
    public void publishVideoCommentSuccess(CommentItemEntity commentItemEntity) {

        // A null result is ignored. Otherwise the new comment is added to the top of the list
        // locally instead of reloading.
        if (commentItemEntity == null) {
            return;
        }

        item_empty.setVisibility(View.GONE);

        CommentEntity.ResultBean resultBean = new CommentEntity.ResultBean();
        resultBean.setContentX(commentItemEntity.getResult().getContent());
        // The time label is a fixed "just now" string rather than a server time.
        resultBean.setOutputTime("刚刚");
        resultBean.setId(commentItemEntity.getResult().getId());
        resultBean.setUserName(commentItemEntity.getResult().getUserName());
        resultBean.setUserImg(commentItemEntity.getResult().getUserImg());
        resultBean.setUserId(commentItemEntity.getResult().getUserId());

        // Inserts into the adapter's list directly and notifies only position 0, so the other rows
        // keep their state.
        adapter.getData().add(0, resultBean);
        adapter.notifyItemInserted(0);
        mRecycleView.scrollToPosition(0);

        KeyboardUtils.hideSoftInput(mEtContent);
        mEtContent.setText(null);
        show_input_comment.setText(null);
        // Example: a count of 12 becomes 13, and that value goes to both the label and the
        // callback.
        totalCount = totalCount + 1;
        tv_message_amount.setText(totalCount + "条评论");
        if (onFragmentCallBack != null) {
            onFragmentCallBack.onChangeCommentCount(totalCount);
        }

    }

    @Override
    public void publishVideoCommentFailure() {

    }

    @Override
    public void deleteVideoCommentSuccess(int position) {
        adapter.getData().remove(position);

        // If rows remain, only the removed row is animated. If the list is now empty, the whole
        // list refreshes and the empty view is shown.
        if (adapter.getData().size() > 0) {
            if (item_empty.getVisibility() == View.VISIBLE) {
                item_empty.setVisibility(View.GONE);
            }
            adapter.notifyItemRemoved(position);
        } else {
            adapter.notifyDataSetChanged();
            if (item_empty.getVisibility() == View.GONE) {
                item_empty.setVisibility(View.VISIBLE);
            }
        }
        // Example: deleting the only comment takes the count from 1 to 0, shows the empty view and
        // reports 0 to the callback.
        totalCount = totalCount - 1;
        tv_message_amount.setText(totalCount + "条评论");
        if (onFragmentCallBack != null) {
            onFragmentCallBack.onChangeCommentCount(totalCount);
        }

    }

    @Override
    public void fetchCommentListByVideoIdFailure() {
        // When nothing is loaded yet, setData(null) runs with size 0. On page 1 that shows the
        // empty view again, even though it was hidden just above, and ends load-more.
        if (adapter.getData().size() == 0) {

            if (progress_bar.getVisibility() == View.VISIBLE) {
                progress_bar.setVisibility(View.GONE);
            }
            if (item_empty.getVisibility() == View.VISIBLE) {
                item_empty.setVisibility(View.GONE);
            }
            setData(null);
            tv_message_amount.setText(totalCount + "条评论");

        }

        // Undoes loadMore's increment so the next attempt asks for the same page; page 1 stays at
        // 1.
        if (currentPage > 1) {
            currentPage--;
        }
        adapter.loadMoreFail();
    }

    @Override
    public void startProgressDialog() {
        LoadingViewDialog.getInstance(getActivity());
        LoadingViewDialog.showLoading();
    }

    @Override
    public void stopProgressDialog() {

        LoadingViewDialog.getInstance(getActivity());
        LoadingViewDialog.stopLoading();
    }

    @Override
    public void fetchCommentListByVideoIdSuccess(CommentEntity commentEntity) {
        if (progress_bar.getVisibility() == View.VISIBLE) {
            progress_bar.setVisibility(View.GONE);
        }

        totalCount = commentEntity.getTotalCount();
        tv_message_amount.setText(totalCount + "条评论");
        setData(commentEntity);
        adapter.setEnableLoadMore(true);
    }

    /**
     * Page 1 replaces the list and later pages append to it. An empty page shows the empty view
     * only when it is page 1.
     */
    private void setData(CommentEntity commentEntity) {

        int size = 0;
        if (commentEntity != null && commentEntity.getResult() != null) {
            size = commentEntity.getResult().size();
        }

        if (size > 0) {
            if (currentPage == 1) {
                adapter.setNewData(commentEntity.getResult());
            } else {
                adapter.addData(commentEntity.getResult());

            }
        } else {
            if (adapter != null) {
                if (currentPage == 1) {
                    if (item_empty.getVisibility() == View.GONE) {
                        item_empty.setVisibility(View.VISIBLE);
                    }
                }
            }
        }


        // Example with showCount 10: a page of 10 items keeps load-more open, while 7 or 0 items
        // end it because no full next page is expected.
        if (size < showCount) {
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }

    }

    public void setOnFragmentCallBack(OnFragmentCallBack onFragmentCallBack) {
        this.onFragmentCallBack = onFragmentCallBack;
    }

    /**
     * Lets the host receive the new total after each publish or delete.
     */
    public interface OnFragmentCallBack {
        void onChangeCommentCount(int totalCount);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i("onDestroy");
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        mPresenter = null;
        if (getContext() != null) {
            getContext().unregisterReceiver(mReceiver);
        }

        KeyboardUtils.unregisterSoftInputChangedListener(getActivity().getWindow());

    }


}
