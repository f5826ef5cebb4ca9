/*
 * Collects activities as they register and finishes all of them from one exit call, so the app can
 * close its whole activity stack at once.
 */
package brameza.commerce.utils;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 *Activity 管理集合，处理退出事件
 */
public class AgentFeePayActivityManager extends Application {
private List<Activity> activityList = new LinkedList<Activity>();
private static AgentFeePayActivityManager instance;


private AgentFeePayActivityManager() {

}


/**
 * Creates the shared instance on the first call and returns that same one afterwards.
 */
public static AgentFeePayActivityManager getInstance() {
   if (null == instance)
  instance = new AgentFeePayActivityManager();
   return instance;
}


// 添加Activity到容器中
public void addActivity(Activity activity) {
   activityList.add(activity);
}


//遍历所有Activity并finish
public void exit() {
   if(activityList != null){
	   // Always takes the head entry, finishes it unless it is null or already finishing, then
	   // removes it, so the list is empty when exit returns.
	   while(activityList.size()>0){
		   Activity activity = activityList.get(0);
		   if(activity!=null && !activity.isFinishing()){
			   activity.finish();
		   }
		   activityList.remove(0);
	   }
   }
  
}
}
