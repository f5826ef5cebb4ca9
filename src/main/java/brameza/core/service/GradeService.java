/*
 * Queries a student's grade list for an academic year page by page. Query sends xn, pageIndex and
 * the token as iPlanetDirectoryPro, then reads the success, obj and msg reply. The obj array is
 * turned into Grades by the private converters below. Empty replies and any exception become a
 * failed ComResult with the generic network-error text.
 */
package brameza.core.service;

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

/**
 * 成绩服务
 *
 */
public class GradeService  extends BaseService implements IGradeService {

	public GradeService(String serviceurl, Context c) {
		super(serviceurl, c);
	}

	/**
	 * 获取成绩列表
	 */
	@Override
	public ComResult Query(String xn, int pageIndex,String token) {
		ComResult mes = null;
		httpHelper = new HttpHelper(context);
		List<Grades> list;
		boolean result = false;
		httpHelper.Put("xn", xn);
		// Only a page index is sent; no page size parameter is put for this endpoint.
		httpHelper.Put("pageIndex", pageIndex);
		httpHelper.Put("iPlanetDirectoryPro", token);
		try {
			final String value = httpHelper.DoConnection(serverUrl
					+ "/Api/Score/Query", requestMethod, contentType);
			if(StringUtil.isNullOrEmpty(value)){
				mes = new ComResult(false, "网络异常，请稍后再试");
			}else{
				JSONObject localJSONObject = new JSONObject(value);
				result = localJSONObject.getBoolean("success");
				if (result) {
					String obj = localJSONObject.getString("obj");
					// getString yields "null" for a JSON null, which is how an absent obj is told
					// apart from an array.
					if (!obj.equalsIgnoreCase("null")) {
						JSONArray jsonarray = localJSONObject.getJSONArray("obj");
						list = getGradeslistFromJsonArray(jsonarray);
						if(list!=null && !list.isEmpty()){
							mes = new ComResult(result, "", list);
						}else{
							mes = new ComResult(result, "获取数据为空");
						}
					} else {
						mes = new ComResult(result, "获取数据为空");
					}
				} else {
					String msg = localJSONObject.getString("msg");
					mes = new ComResult(false, msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mes = new ComResult(false, "网络异常，请稍后再试");
		}
		return mes;
	}

	/**
	 * Returns null instead of an empty list for a zero-length array, which the caller reports as
	 * no data. Records that fail to parse are left out; a non-object element throws out to Query's
	 * catch.
	 */
	@SuppressWarnings("unchecked")
	private List<Grades> getGradeslistFromJsonArray(JSONArray jsonArray)
			throws JSONException {
		List<Grades> list = null;
		Grades grades = null;
		JSONObject jsonObject;

		int jsonarraySize = jsonArray.length();
		if (jsonarraySize > 0) {
			list = new ArrayList<Grades>();
			for (int j = 0; j < jsonarraySize; j++) {
				jsonObject = jsonArray.getJSONObject(j);
				// 构造对象
				grades = getGradesFromJson(jsonObject);
				if (grades != null) {
					list.add(grades);
				}
			}
		}
		return list;
	}

	/**
	 * All six uppercase keys are required; if any is missing, the record becomes null and is
	 * skipped. Numeric values are kept as text, since getString converts them, e.g. 3.5 becomes
	 * "3.5".
	 */
	private Grades getGradesFromJson(JSONObject jsonobject) {
		Grades g = new Grades();
		try {
			g.setXn(jsonobject.getString("XN"));
			g.setXq(jsonobject.getString("XQ"));
			g.setXh(jsonobject.getString("XH"));
			g.setKcmc(jsonobject.getString("KCMC"));
			g.setXf(jsonobject.getString("XF"));
			g.setCj(jsonobject.getString("CJ"));
		} catch (JSONException e) {
			g = null;
			e.printStackTrace();
		}
		return g;
	}

}
