package brameza.core.IService;

import brameza.core.domain.ComResult;

/**
 * 周边商户及校车服务
 */
public interface IFoHoShopService_new {

    ComResult getTypes(String schoolCode);

    ComResult getCampRounds(String typeCode, int pageIndex, int pageSize);

    ComResult getCampRound(String typeCode, String id);

    ComResult GetBusStationList(String schCode, int pageIndex, int pageSize);

    ComResult GetBusLineByID(int id);
}
