/*
 * Fetches a student's grades for one xn value and page from the server and turns the JSON reply
 * into a ComResult. Query fills a fresh HttpHelper with the school code, paging value and
 * iPlanetDirectoryPro token, then sends it to the Query endpoint. It passes the obj array to
 * getGradeslistFromJsonArray, which calls getGradesFromJson for each element.
 */
package brameza.core.plantformservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.common.extension.StringUtil;
import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IGradeService;
import brameza.core.domain.ComResult;
import brameza.core.domain.Grades;

/*
 * 
 * 描述：查询成绩接口
 * 
 */
public class GradeService extends BaseService implements IGradeService{

	public GradeService(String schoolCode,String RequestMethod,Context context) {
		super(schoolCode, RequestMethod, context);
	}

	@Override
	public ComResult Query(String xn, int pageIndex, String iPlanetDirectoryPro) {

		httpHelper = new HttpHelper(context);
		httpHelper.Put("schoolCode", SchoolCode);
		httpHelper.Put("xn", xn);
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("iPlanetDirectoryPro", iPlanetDirectoryPro);
		ComResult comResult = null;
		try {
			// An empty reply, a missing success key or malformed JSON all end as a failed result
			// with the same network-error message, the last two through the catch block.
			String result=httpHelper.DoConnection(Query, requestMethod, contentType);
			if (StringUtil.isNullOrEmpty(result)) {
				comResult=new ComResult(false, "网络异常，请稍后再试");
			}else {
				
			    // 返回结果解析
			    JSONObject object=new JSONObject(result);
			    boolean success=object.getBoolean("success");
				if(success){
					String obj=object.getString("obj");
					// A JSON null obj reads back as the text null through getString, so this
					// branch catches it before getJSONArray would throw.
					if (obj.equalsIgnoreCase("null")) {
						comResult=new ComResult(success, "获取数据为空");
					}else {
						JSONArray array=object.getJSONArray("obj");
						List<Grades> list=getGradeslistFromJsonArray(array);
						// Both checks are needed because the helper returns null for a zero-length
						// array; a successful call with nothing usable is still success=true with
						// the empty-data message.
						if (list==null||list.isEmpty()) {
							comResult=new ComResult(success, "获取数据为空");
						}else {
							comResult=new ComResult(success, "", list);
						}
					}
				}else {
					comResult=new ComResult(false, object.getString("msg"));
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			comResult=new ComResult(false, "网络异常，请稍后再试");
		}
		return comResult;
	}
	
	/**
	 * Elements that fail to map are skipped, so three entries where one lacks CJ give a list of
	 * two; an element that is not an object throws out to Query's catch.
	 */
	private List<Grades> getGradeslistFromJsonArray(JSONArray array)throws JSONException{
		int count=array.length();
		List<Grades> list=null;
		if (count>0) {
			list=new ArrayList<Grades>();
			for (int i = 0; i < count; i++) {
				JSONObject object=array.getJSONObject(i);
				Grades grades=getGradesFromJson(object);			
				if (grades!=null) {
					list.add(grades);
				}
				
			}
		}
		return list;
	}
	
	/**
	 * Any of the six upper-case keys being absent is caught here and turned into null, so the
	 * caller drops only that entry.
	 */
	private Grades getGradesFromJson(JSONObject object){
		Grades grades=new Grades();
		try {			
			grades.setXn(object.getString("XN"));
			grades.setXq(object.getString("XQ"));
			grades.setXh(object.getString("XH"));
			grades.setKcmc(object.getString("KCMC"));
			grades.setXf(object.getString("XF"));
			grades.setCj(object.getString("CJ"));			
		} catch (JSONException e) {
			e.printStackTrace();
			grades=null;
		}
		return grades;
	}

}
