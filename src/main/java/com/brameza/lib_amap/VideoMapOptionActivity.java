package com.brameza.lib_amap;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Picks the location of a channel: the map opens at the extras "latitude"/"longitude", the pin in
 * the middle marks the point, and the text field holds its description (extra "locationDes").
 * "确定" returns RESULT_OK with "latitude", "longitude" and "address".
 */
public class VideoMapOptionActivity extends AppCompatActivity implements AMap.OnCameraChangeListener {

    private static final float DEFAULT_ZOOM = 16;

    private TextureMapView mMapView;
    private AMap mAMap;
    private EditText mEtAddress;
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String locationDes = null;
        if (extras != null) {
            latitude = extras.getDouble("latitude", 0);
            longitude = extras.getDouble("longitude", 0);
            locationDes = extras.getString("locationDes");
        }
        setContentView(buildContent());
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        mAMap.setOnCameraChangeListener(this);
        if (latitude != 0 || longitude != 0) {
            mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(new LatLng(latitude, longitude), DEFAULT_ZOOM, 0, 0)));
        }
        // the create-channel form shows "选择" until a place is picked
        if (!TextUtils.isEmpty(locationDes) && !"选择".equals(locationDes)) {
            mEtAddress.setText(locationDes);
            mEtAddress.setSelection(locationDes.length());
        }
    }

    private View buildContent() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#1c1c1f"));

        FrameLayout bar = new FrameLayout(this);
        bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        TextView cancel = barText("取消", Gravity.START | Gravity.CENTER_VERTICAL);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        TextView title = barText("选择位置", Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        TextView confirm = barText("确定", Gravity.END | Gravity.CENTER_VERTICAL);
        confirm.setTextColor(Color.parseColor("#ff540b"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        bar.addView(cancel);
        bar.addView(title);
        bar.addView(confirm);
        root.addView(bar);

        FrameLayout mapBox = new FrameLayout(this);
        mapBox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mMapView = new TextureMapView(this);
        mapBox.addView(mMapView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View pin = new View(this);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.parseColor("#ff540b"));
        dot.setStroke(dp(3), Color.WHITE);
        pin.setBackground(dot);
        mapBox.addView(pin, new FrameLayout.LayoutParams(dp(18), dp(18), Gravity.CENTER));
        root.addView(mapBox);

        mEtAddress = new EditText(this);
        mEtAddress.setHint("请输入频道所在位置");
        mEtAddress.setHintTextColor(Color.parseColor("#5d5d61"));
        mEtAddress.setTextColor(Color.WHITE);
        mEtAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mEtAddress.setSingleLine(true);
        mEtAddress.setBackgroundColor(Color.parseColor("#2a2a2e"));
        mEtAddress.setPadding(dp(15), dp(12), dp(15), dp(12));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(dp(10), dp(10), dp(10), dp(10));
        root.addView(mEtAddress, lp);
        return root;
    }

    private TextView barText(String text, int gravity) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(15), 0, dp(15), 0);
        tv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, gravity));
        return tv;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Returns the point under the pin with the typed description; a description is required. */
    private void confirm() {
        String address = mEtAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            Toast toast = Toast.makeText(this, "请输入位置描述", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("latitude", latitude);
        data.putExtra("longitude", longitude);
        data.putExtra("address", address);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /** The pin stays in the middle, so the point picked is the camera target. */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        latitude = cameraPosition.target.latitude;
        longitude = cameraPosition.target.longitude;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
