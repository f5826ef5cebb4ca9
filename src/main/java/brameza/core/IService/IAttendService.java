package brameza.core.IService;

import brameza.core.domain.ComResult;

/**
 * 考勤查询服务
 */
public interface IAttendService {

    ComResult GetDepts(String sessionId);

    ComResult GetUsers(String sessionId, String deptNo);

    ComResult GetDatas(String sno, String deptNo, String type, String startTime, String endTime, int currentPage, int pageSize);
}
