/*
 * Shows the device's videos in a four-column grid and, when one is tapped, checks it and opens the
 * publishing screen with its path. Loading starts in initWidget: storage read permission is
 * requested first. The video scan then runs on a background HandlerThread. The resulting list is
 * posted back through mMainHandler, which fills the adapter on the main thread. Glide requests are
 * paused and resumed with the activity, and onDestroy drops pending work on the background
 * handler.
 */
package com.example.lib_tencentvideo.editervideo;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.utils.PermissionsDeniedHelper;
import com.app.module_base.utils.TDevice;
import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.example.lib_tencentvideo.R;
import com.example.lib_tencentvideo.entity.TCVideoFileInfo;
import com.example.lib_tencentvideo.utils.TCVideoEditUtil;
import com.example.lib_tencentvideo.videopublish.PublishEditerActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.liteav.basic.log.TXCLog;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;

public class TCVideoJoinChooseActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = TCVideoJoinChooseActivity.class.getSimpleName();

    /**
     * Values for the CHOOSE_TYPE intent extra; when the extra is absent, the type defaults to
     * TYPE_SINGLE_CHOOSE.
     */
    public final static int TYPE_SINGLE_CHOOSE = 0;
    public final static int TYPE_MULTI_CHOOSE  = 1;
    public final static int TYPE_PUBLISH_CHOOSE  = 2;
    public final static int TYPE_MULTI_CHOOSE_PICTURE  = 3;

    private RecyclerView mRecyclerView;
    private TCVideoEditerListAdapter mAdapter;
    /**
     * Worker thread and its handler for the video scan, so the media query stays off the main
     * thread.
     */
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private int mType;

    @Override
    protected int getContentView() {
        return R.layout.activity_ugc_video_list;
    }

    @Override
    protected void setupPresenter() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        mToolbarLayout.setTitle("选择视频");
        mHandlerThread = new HandlerThread("LoadList");
        mHandlerThread.start();
        // start() must come first, because getLooper only gives the looper of a running thread.
        mHandler = new Handler(mHandlerThread.getLooper());

        mType = getIntent().getIntExtra("CHOOSE_TYPE", TYPE_SINGLE_CHOOSE);

        // init must run before loadVideoList, because the scan result is delivered to mAdapter,
        // which init creates.
        init();
        loadVideoList();
    }

    private void init() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new TCVideoEditerListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new TCVideoEditerListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                doSelect();
            }
        });
    }

    private void loadVideoList() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // The consumer receives true only when the permission is granted; on denial, a
                // PermissionsDeniedHelper is built with a message and no list is loaded.
                if (aBoolean) {
                    realLoadVideoList();
                } else {
                    new PermissionsDeniedHelper.Builder(TCVideoJoinChooseActivity.this).setMessage("读取存储卡").bulid();
                }
            }
        });
    }

    private void realLoadVideoList() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the LoadList thread. The list is handed to mMainHandler instead of being
                // given to the adapter here, since views may only be changed on the main thread.
                final ArrayList<TCVideoFileInfo> fileInfoList = TCVideoEditerMgr.getAllVideo(TCVideoJoinChooseActivity.this);
                Message msg = new Message();
                msg.obj = fileInfoList;
                mMainHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPause() {
        super.onPause();
        Glide.with(this).pauseRequests();
    }

    @Override
    public void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
    }

    /**
     * 选中视频后进入发布页面
     */
    private void doSelect() {
        // A true result from checkLoginStatus stops the selection before any file checks.
        if (TDevice.checkLoginStatus(this)) {
            return;
        }
        TCVideoFileInfo fileInfo = mAdapter.getSingleSelected();
        if (fileInfo == null) {
            TXCLog.d(TAG, "select file null");
            return;
        }
        // The checks run in order, first for a damaged video and then for a missing file; each
        // failure shows an error dialog and stays on this screen.
        if (TCVideoEditUtil.isVideoDamaged(fileInfo)) {
            TCVideoEditUtil.showErrorDialog(this, "该视频文件已经损坏");
            return;
        }
        File file = new File(fileInfo.getFilePath());
        if (!file.exists()) {
            TCVideoEditUtil.showErrorDialog(this, "选择的文件不存在");
            return;
        }
        //进入发布页面
        Bundle bundle = new Bundle();
        bundle.putString("key_video_editer_path", fileInfo.getFilePath());
        // channelId is copied from this activity's own extras to the publishing screen, together
        // with the video path.
        bundle.putString("channelId", getIntent().getExtras().getString("channelId"));
        ActivityUtils.startActivity(bundle, PublishEditerActivity.class);
    }

    @Override
    protected int getBarColorTheme() {
        return getResources().getColor(R.color.color_1c1);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Passing null clears every pending runnable and message on the LoadList handler, so a
            // queued scan that has not begun is dropped.
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
    }

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so the
     * no-argument Handler binds to the main looper and handleMessage runs there.
     */
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The only sender to this handler is realLoadVideoList, so msg.obj is always the
            // scanned ArrayList.
            ArrayList<TCVideoFileInfo> fileList = (ArrayList<TCVideoFileInfo>) msg.obj;
            mAdapter.addAll(fileList);
        }
    };

}
