/*
 * Shows a centered popup listing the RedListBean entries it was given, with two ways out: close
 * it, or dismiss it and open ExclusivePrivilegeActivity. The list comes in through the constructor
 * and is only read in onCreate. It must therefore be set before the dialog is first shown. The
 * adapter, layout manager, spacing and both click handlers are all set up there.
 */
package com.app.synjones.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.app.module_base.utils.TDevice;
import com.app.synjones.entity.ExclusivePrivilegeEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.ui.activity.ExclusivePrivilegeActivity;
import com.app.synjones.ui.adapter.ShoppingAlertAdapter;
import com.app.synjones.util.SpaceItemTopDecoration;

import java.util.List;

public class ShoppingDialog extends Dialog {

    /**
     * Used to build the layout manager and to start the activity from the go-look button.
     */
    private Context context;
    private List<ExclusivePrivilegeEntity.RedListBean> redList;

    public ShoppingDialog(@NonNull Context context, List<ExclusivePrivilegeEntity.RedListBean> redList) {
        super(context);
        this.context = context;
        this.redList = redList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shopping);
        getWindow().setGravity(Gravity.CENTER);
        // A ColorDrawable made with no color is transparent, so only the layout's own background
        // shows around the content.
        getWindow().setBackgroundDrawable(new ColorDrawable());

        RecyclerView recyclerView = findViewById(R.id.recycleview);
        ShoppingAlertAdapter adapter = new ShoppingAlertAdapter();
        recyclerView.setAdapter(adapter);
        // The data goes in before the layout manager is set. RecyclerView draws nothing until it
        // has a manager, so this order does no harm.
        adapter.addData(redList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The spacing values are in pixels, so 10dp is converted first. On a 3x-density screen the
        // fourth value becomes 30px.
        recyclerView.addItemDecoration(new SpaceItemTopDecoration(0, 0, 0, (int) TDevice.dp2px(10), true));

        findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.tv_go_look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first so it is not left over the new screen. No new-task
                // flag is added, so context has to be an Activity for startActivity to launch.
                dismiss();
                Intent intent = new Intent(context, ExclusivePrivilegeActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
