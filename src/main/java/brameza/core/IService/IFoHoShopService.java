/*
 * Declares shop and bus queries; the first three return a raw String, while the two bus methods
 * return ComResult.
 */
package brameza.core.IService;

import brameza.core.domain.ComResult;

public interface IFoHoShopService
{
    //获取产品的分类
    public String getTypes();

    //指定营区获取产品
    public String getCampRound(String campRoundId);

    //分页营区获取产品
    public String getCampRounds(String campRoundId,int type,int id);

    public ComResult GetBusStationList(String distance, int type ,int id);
    public ComResult GetBusLineByID(int ID);
}
