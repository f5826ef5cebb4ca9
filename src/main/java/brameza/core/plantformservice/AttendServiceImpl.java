/*
 * Fetches attendance data from a remote service: departments, users in one department, and pages
 * of attendance records. Each method builds a fresh HttpHelper on the inherited context and adds
 * the inherited SchoolCode plus its own parameters. It then sends the request to an inherited
 * endpoint field with the shared requestMethod and contentType, and parses the JSON reply into a
 * ComResult item list. Any exception is caught and returned as a failed ComResult with a
 * network-error message, so callers check the result rather than catch.
 */
package brameza.core.plantformservice;

import android.content.Context;

import brameza.common.httphelper.HttpHelper;
import brameza.core.IService.IAttendService;
import brameza.core.domain.AttendData;
import brameza.core.domain.ComResult;
import brameza.core.domain.DeptAndUser;
import brameza.core.utils.JsonHelper;

public class AttendServiceImpl extends BaseService implements IAttendService {
    /**
     * Only forwards to BaseService, which holds the context, SchoolCode, endpoint and
     * request-format fields used below.
     */
    public AttendServiceImpl(String url, String schoolCode, Context context) {
        super(url, schoolCode, context);
    }

    // DeptAndUser
    @Override
    public ComResult GetDepts(String iplaneURI) {

        HttpHelper httpHelper = new HttpHelper(context);
        httpHelper.Put("iPlanetDirectoryPro", iplaneURI);
        httpHelper.Put("schoolCode", SchoolCode);
        try {
            // GetDepts here is the inherited endpoint field, not this method.
            String content = httpHelper.DoConnection(GetDepts, requestMethod, contentType);
            ComResult re = JsonHelper.GetItemList(content, DeptAndUser.class);
            return re;
        } catch (Exception ex) {
            ex.printStackTrace();
            return new ComResult(false, "网络异常，请稍后再试");
        }
    }

    //DeptAndUser
    @Override
    public ComResult GetUsers(String iplaneURI, String deptno) {

        HttpHelper httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        httpHelper.Put("iPlanetDirectoryPro", iplaneURI);
        httpHelper.Put("deptno", deptno);
        try {
            String content = httpHelper.DoConnection(GetUsers, requestMethod, contentType);
            ComResult re = JsonHelper.GetItemList(content, DeptAndUser.class);
            return re;
        } catch (Exception ex) {
            ex.printStackTrace();
            return new ComResult(false, "网络异常，请稍后再试");
        }
    }

    //AttendData
    @Override
    public ComResult GetDatas(String sno, String deptno, String type, String starttime, String endtime, int pageindex, int pagesize) {

        HttpHelper httpHelper = new HttpHelper(context);
        httpHelper.Put("schoolCode", SchoolCode);
        httpHelper.Put("sno", sno);
        httpHelper.Put("deptno", deptno);
        httpHelper.Put("type", type);
        httpHelper.Put("starttime", starttime);
        httpHelper.Put("endtime", endtime);
        // The page index and size go through unchecked, so their range is left to the server.
        httpHelper.Put("pageindex", pageindex);
        httpHelper.Put("pagesize", pagesize);
        try {
            String content = httpHelper.DoConnection(GetDatas, requestMethod, contentType);
            // Records parse as AttendData, unlike the two lookups above, which both parse as
            // DeptAndUser.
            ComResult re = JsonHelper.GetItemList(content, AttendData.class);
            return re;
        } catch (Exception ex) {
            ex.printStackTrace();
            return new ComResult(false, "网络异常，请稍后再试");
        }
    }
}
