/*
 * Wraps the attendance endpoints. Each method fills an HttpHelper, calls a path under serverUrl
 * with the inherited requestMethod and contentType, and lets JsonHelper.GetItemList turn the reply
 * into a ComResult of DeptAndUser or AttendData items. Exceptions are printed and replaced by a
 * ComResult with success false and the generic network-error message.
 */
package brameza.core.service;

import android.content.Context;

import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IAttendService;
import brameza.core.domain.AttendData;
import brameza.core.domain.ComResult;
import brameza.core.domain.DeptAndUser;
import brameza.core.utils.JsonHelper;

public class AttendServiceImpl extends BaseService implements IAttendService {
      /**
       * Hands the server URL and context to BaseService, where the fields the requests read are
       * declared.
       */
      public AttendServiceImpl(String url,Context con){
           super(url,con);
      }

    @Override
    public ComResult GetDepts(String sessionId) {
        HttpHelper helper=new HttpHelper(context);
        helper.Put("iPlanetDirectoryPro",sessionId);
        try {
            String jsonStr=helper.DoConnection(serverUrl+"/Api/KaoQin/GetDepts",requestMethod,contentType);
            ComResult result=JsonHelper.GetItemList(jsonStr, DeptAndUser.class);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ComResult(false,"网络异常，请稍后再试");
    }

    /**
     * Lists the users of one department; deptNo is sent under the lower-case key deptno.
     */
    @Override
    public ComResult GetUsers(String sessionId, String deptNo) {
        HttpHelper helper=new HttpHelper(context);
        helper.Put("iPlanetDirectoryPro",sessionId);
        helper.Put("deptno", deptNo);
        try {
            String jsonStr=helper.DoConnection(serverUrl+"/Api/KaoQin/GetUsers",requestMethod,contentType);
            ComResult result=JsonHelper.GetItemList(jsonStr, DeptAndUser.class);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ComResult(false,"网络异常，请稍后再试");
    }

    /**
     * Queries attendance records by person number, department, type and time range, paged by
     * currentPage and pageSize. Unlike the other two calls it sends no session id, and every value
     * goes to the server unchecked.
     */
    @Override
    public ComResult GetDatas(String sno, String deptNo, String type, String startTime, String endTime, int currentPage, int pageSize) {
        HttpHelper helper=new HttpHelper(context);
        helper.Put("sno", sno);
        helper.Put("deptno", deptNo);
        helper.Put("type", type);
        helper.Put("starttime", startTime);
        helper.Put("endtime", endTime);
        helper.Put("pageindex", currentPage);
        helper.Put("pagesize", pageSize);
        try {
            String jsonStr=helper.DoConnection(serverUrl+"/Api/KaoQin/GetDatas",requestMethod,contentType);
            ComResult result=JsonHelper.GetItemList(jsonStr, AttendData.class);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ComResult(false,"网络异常，请稍后再试");
    }
}
