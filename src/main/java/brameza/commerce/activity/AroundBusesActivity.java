/*
 * Shows a fixed list of bus routes on a list screen. setUpView looks up the header and list views,
 * setListener wires the header back button, and initData sets the title and calls fillData, which
 * wraps the list from getData in a BusesAdapter. The routes are built in code, so the screen sends
 * no request and the list does not change while it is open. Back, from the header button or the
 * device key, finishes the activity.
 */
package brameza.commerce.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.BusesAdapter;
import brameza.commerce.plat.R;
import brameza.core.domain.Buses;

/**
 * 周边_公交
 * 
 */
public class AroundBusesActivity extends SuperActivity implements
		View.OnClickListener {
 
	/**
	 * Filled once by fillData; no other code here replaces its adapter.
	 */
	private ListView lv_peripheral_list;
	
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageView iv_title;
	private ImageButton ib_type;
 
	private LinearLayout ll_null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.peripheral);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title); 
		ib_type = (ImageButton) findViewById(R.id.ib_header_type); 
		
		ll_null = (LinearLayout) findViewById(R.id.ll_peripheral_null);
		
		lv_peripheral_list = (ListView) findViewById(R.id.lv_peripheral_list);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The header image is hidden so that only the text title set on the next line shows.
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("周边公交");
		adaptView();
		fillData();
	}
	
	private void adaptView(){
		adapterView(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity but still returns the superclass result, so the default key
		// handling also runs.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Only the header back button is registered with this listener, so a single case is
		// enough.
		switch(v.getId()){ 
		case R.id.ib_header_back:
			finish();
			break;
		}
	}
	
	 
	/**
	 * Calling this again would install a new adapter over freshly built copies of the same routes.
	 */
	private void fillData(){
		List<Buses> ar=getData();
		BusesAdapter adapter = new BusesAdapter(this,ar);
		lv_peripheral_list.setAdapter(adapter);
	}
	
	
	/**
	 * Builds a new list on every call, holding five routes in the order they are added. Each has a
	 * number, service hours as start-end text such as "5:00-22:00", first and last stop, and a
	 * route string of stops joined by " - ".
	 */
	private List<Buses> getData(){
		List<Buses> list = new ArrayList<Buses>();
	    Buses buses = new Buses();
	    buses.setBusno("1路");
 	  	buses.setTimeframe("5:00-22:00");
 	  	buses.setStartings("洪家楼");
 	  	buses.setEndings(" 经四路西口");
 	  	buses.setRoute("洪家楼(东) - 洪家楼(西) - 洪家楼西路 - 山大路北段 - 花园庄东路 - 山大南路(山大路口北)- 山大路(解放路口西) - 中心医院 - 解放桥东 - 青龙桥(路口南) - 泉城广场(黑西路) - 趵突泉东门 - 共青团路(路北)- 人民商场(路口北)- 经二纬一(路口东) - 市政府(正门) - 万紫巷商场 - 经二纬六 - 经二纬八 -华联商厦(经二路) - 经二纬十二(路口南) - 经四纬十二(路口西) - 经四路西口(路口北)");
	    list.add(buses);
		
	    Buses buses1 = new Buses();
	    buses1.setBusno("70路");
		buses1.setTimeframe("6:00-20:30");
		buses1.setStartings("盖家沟");
		buses1.setEndings("银座商城");
		buses1.setRoute("盖家沟 - 历城区政府宿舍 - 将军路 - 将军集团 - 石门 - 荷花路 - 全福立交桥北 - 全福立交桥南 - 轻工学院 - 鑫达小区 - 花园路(二环东路) - 华龙路(二环东路) - " +
						"山大北路东段 - 洪楼南路 - 百花公园西门 - 闵子骞路(山大南路)- 山大路(山大南路) - 舜怡家园 - 解放桥北 - 解放桥南 - 山东新闻大厦 - 黑虎泉 - 银座商城");
		list.add(buses1);
		
		Buses buses2 = new Buses();
		buses2.setBusno("110路");
		buses2.setTimeframe("5:30-21:00");
		buses2.setStartings("阳光舜城重华苑");
		buses2.setEndings("七里河路");
		buses2.setRoute("阳光舜城重华苑 - 欣欣嘉园 - 舜城商业区 - 阳光舜城 - 舜玉小区(路口北) -"+
						  "济大东校区 - 会展中心 - 植物园 - 千佛山西门 - 舜耕路 - 千佛山(路口北) - "+
						  "体育场(路口东) - 山师路口 - 山师 - 省杂技团 - 山大路 - 燕子山路 - "+
						  "甸柳新村五区 - 和平路 - 解放路 - 益路 - 百花公园 - 洪楼南路 - "+
						 "洪家楼(东始发站) - 创服中心(二环东路) - 七里河路");
		list.add(buses2);
		
 	  	Buses buses3 = new Buses();
 	  	buses3.setBusno("27路");
		buses3.setTimeframe("6:00-21:00");
		buses3.setStartings("现代家电市场");
		buses3.setEndings("南苑小区");
		buses3.setRoute("现代家电市场 - 老屯 - 张庄路(路口南) - 兴济河商城 - 营市西街北口 - "+
						  "经六路(营市街北口西) - 营市街(五院) - 北小辛庄西街 - 经七路西口(经十路) - "+
						  "德兴街 - 五里牌坊 - 建设路 - 八一立交桥西 - 八一立交桥南 - 英雄山 - 二七新村 - "+
						  "六里山南路 - 七里山南村 - 四季花园 - 土屋路 - 重汽技术中心 - 市林业局 - "+
						  "十六里河镇政府 - 二环南路(英雄山路) - 南苑小区");
		list.add(buses3);
		
 	  	Buses buses4 = new Buses();
 	  	buses4.setBusno("k52");
		buses4.setTimeframe("6:00-22:00");
		buses4.setStartings("公交总公司");
		buses4.setEndings("山大南新校区");
		buses4.setRoute("公交总公司 - 东郊饭店 - 山大路 - 中心医院 - 解放桥南 - 山东新闻大厦 - "+
						  "黑虎泉南 - 银座商城 - 泉城广场 - 趵突泉南门 - 饮虎池 - 杆石桥 - "+
						  "经八路 - 省委 - 济南大厦 - 八一立交桥南 - 英雄山 - 二七新村 - "+
						  "六里山南路 - 七里山南村 - 四季花园 - 七里山路 - 重汽技术中心 - 市林业局 - "+
						  "十六里河镇政府 - 二环南路 - 东十六里河 - 武警学校 - 石青崖庄 - 省电力研究院 - "+
						  "省电力研究院东门 - 兴隆一村 - 兴隆山庄 - 山大南新校区");
		list.add(buses4);
 	  	
		
		
		return list;
	}

}
