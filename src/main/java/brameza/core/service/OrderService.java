/*
 * Client for the Order web API: order list, fee-type list and order count. Each method creates a
 * new HttpHelper, puts its request values, sends one request and reads a reply of success, msg and
 * obj. A null or empty reply and any exception give a failed result with a fixed network-error
 * message, and success=false passes the server's msg through. A successful reply whose obj is JSON
 * null, or whose list ends up empty, gives a successful result with a fixed empty-data message.
 * The private helpers turn obj arrays into Order and FeeType objects, leaving out entries with
 * missing fields.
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
import brameza.core.IService.IOrderService;
import brameza.core.domain.ComResult;
import brameza.core.domain.FeeType;
import brameza.core.domain.Order;

public class OrderService extends BaseService implements IOrderService {
    public OrderService(String url,Context context){
       super(url,context);
    }

    /**
     * Sends sno, feeType, the two date strings exactly as given, the paging numbers and
     * iPlanetDirectoryPro.
     */
    @Override
    public ComResult GetOrderList(String sno, String feeType, String startDate, String endDate, int pageIndex, int pageSize, String iPlanetDirectoryPro) {
        httpHelper = new HttpHelper(context);
        httpHelper.Put("sno",sno);
        httpHelper.Put("feeType",feeType);
        httpHelper.Put("startDate",startDate);
        httpHelper.Put("endDate",endDate);
        httpHelper.Put("pageIndex",pageIndex);
        httpHelper.Put("pageSize",pageSize);
        httpHelper.Put("iPlanetDirectoryPro",iPlanetDirectoryPro);
        ComResult comResult;
        try {
            String result=httpHelper.DoConnection(serverUrl+"/Api/Order/GetOrderList",requestMethod,contentType);
            if(StringUtil.isNullOrEmpty(result)){
               comResult=new ComResult(false,"网络异常，请稍后再试");
            }
            else{
                JSONObject jb = new JSONObject(result);
                boolean success=jb.getBoolean("success");
                if(success){
                    // getString yields the text "null" for a JSON null obj, which is what the test
                    // below catches.
                    String obj=jb.getString("obj");
                    if(!obj.equalsIgnoreCase("null")){
                        List<Order> orders=getOrdersFromJsonArray(jb.getJSONArray("obj"));
                        // orders is null for obj = [] and empty when every entry was rejected.
                        // Both map to the empty-data message.
                        comResult=(orders==null||orders.isEmpty())?new ComResult(success,"获取数据为空"):new ComResult(success,"",orders);
                    }
                    else{
                        comResult=new ComResult(success,"获取数据为空");
                    }
                }
                else{
                    comResult=new ComResult(false,jb.getString("msg"));
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
            comResult=new ComResult(false,"网络异常，请稍后再试");
        }
        return comResult;
    }

    /**
     * Returns null for an empty array; otherwise returns the parsed orders in array order, with
     * rejected entries left out.
     */
    private List<Order> getOrdersFromJsonArray(JSONArray jr)throws JSONException {
        int len=jr.length();
        if(len>0){
            List<Order> orders=new ArrayList<Order>();
            for(int i=0;i<len;i++){
                Order order=getOrderFromJson(jr.getJSONObject(i));
                if(order!=null){
                    orders.add(order);
                }
            }
            return orders;
        }
        else
            return null;
    }

    /**
     * Values are read as text and then converted, so an Amount of "12.50" becomes 12.5f. A
     * non-numeric Amount throws NumberFormatException, which this catch does not handle, so the
     * whole GetOrderList call fails. Boolean.parseBoolean is true only for "true" in any letter
     * case, so a PayState of 1 reads as false.
     */
    private Order getOrderFromJson(JSONObject jb){
        try{
            Order order=new Order();
            order.setSn(jb.getString("SN"));
            order.setCode(jb.getString("Code"));
            order.setNameMemo(jb.getString("NameMemo"));
            order.setAmount(Float.parseFloat(jb.getString("Amount")));
            order.setPayState(Boolean.parseBoolean(jb.getString("PayState")));
            order.setFeeState(Boolean.parseBoolean(jb.getString("FeeState")));
            order.setStrCreateTime(jb.getString("StrCreateTime"));
            return order;
        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public ComResult GetFeeTypeList() {
        httpHelper=new HttpHelper(context);
        ComResult comResult=null;
        try {
              String result=httpHelper.DoConnection(serverUrl+"/Api/Order/GetFeeTypeList",requestMethod,contentType);
              if(StringUtil.isNullOrEmpty(result))
                  comResult=new ComResult(false,"网络异常，请稍后再试");
              else{
                  JSONObject jb=new JSONObject(result);
                  boolean success=jb.getBoolean("success");
                  if(success){
                      String obj=jb.getString("obj");
                      if(!obj.equalsIgnoreCase("null")){
                          List<FeeType> feeTypes=getFeeTypesFromJsonArray(jb.getJSONArray("obj"));
                          // A null list (obj = []) and an all-rejected list both give the
                          // empty-data message.
                          comResult = (feeTypes != null && !feeTypes.isEmpty()) ? new ComResult(success,"",feeTypes) : new ComResult(success,"获取数据为空");
                      }
                      else{
                          comResult=new ComResult(success,"获取数据为空");
                      }
                  }
                  else{
                      comResult=new ComResult(false,jb.getString("msg"));
                  }
              }
        }
        catch (Exception e){
            e.printStackTrace();
            comResult=new ComResult(false,"网络异常，请稍后再试");
        }
        return comResult;
    }

    /**
     * Same contract as getOrdersFromJsonArray: null for an empty array, and rejected entries
     * dropped.
     */
    private List<FeeType> getFeeTypesFromJsonArray(JSONArray jr) throws JSONException{
        int len=jr.length();
        if(len>0){
            List<FeeType> feeTypes=new ArrayList<FeeType>();
            for(int i=0;i<len;i++){
                FeeType feeType=getFeeTypeFromJson(jr.getJSONObject(i));
                if(feeType!=null){
                    feeTypes.add(feeType);
                }
            }
            return feeTypes;
        }
        else{
           return null;
        }
    }

    /**
     * Only Name and Value are read. If either is missing, the entry becomes null and is skipped.
     */
    private FeeType getFeeTypeFromJson(JSONObject jb){
        try{
            FeeType feeType=new FeeType();
            feeType.setName(jb.getString("Name"));
            feeType.setValue(jb.getString("Value"));
            return feeType;
        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Counts orders for the same filters as GetOrderList, without paging or iPlanetDirectoryPro.
     */
    @Override
    public ComResult GetOrderCount(String sno, String feeType, String startDate, String endDate) {
        httpHelper=new HttpHelper(context);
        httpHelper.Put("sno",sno);
        httpHelper.Put("feeType",feeType);
        httpHelper.Put("startDate",startDate);
        httpHelper.Put("endDate",endDate);
        ComResult comResult;
        try{
            String result=httpHelper.DoConnection(serverUrl+"/Api/Order/GetOrderCount",requestMethod,contentType);
            if(StringUtil.isNullOrEmpty(result))
                comResult=new ComResult(false,"网络异常，请稍后再试");
            else{
                JSONObject jb=new JSONObject(result);
                boolean success=jb.getBoolean("success");
                if(success){
                    String obj=jb.getString("obj");
                    if(!obj.equalsIgnoreCase("null")){
                        // getInt also accepts a numeric string, so obj 8 and "8" both give 8. A
                        // non-numeric obj throws and becomes the network-error result.
                        int orderCount=jb.getInt("obj");
                        comResult=new ComResult(success,"",orderCount);
                    }
                    else{
                        comResult=new ComResult(success,"获取数据为空");
                    }
                }
                else{
                    comResult=new ComResult(false,jb.getString("msg"));
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
            comResult=new ComResult(false,"网络异常，请稍后再试");
        }
        return comResult;
    }
}
