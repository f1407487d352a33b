/*
 * Creates a purchase order for a goods id through three signed requests chained in order: getCode
 * fetches a user code, getTokenAndTs fetches a token and server ts, and creatOrder posts all three
 * to create the order. The steps share state through fields on one singleton, and each step calls
 * the next on the same thread with blocking requests. No order id is returned to the caller; every
 * outcome, success or failure, is posted as an OrderMesCenter event with key ORDERID, carrying an
 * empty or null id on failure.
 */
package main.opalyer.business.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.orange.player.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import main.box.logical.LSign;
import main.opalyer.Root.OrgLog.OLog;
import main.opalyer.network.OrgOkhttp.WebFac.DefaultHttp;
import main.opalyer.network.data.DParamValue;
import main.opalyer.network.data.UrlParam;
import main.opalyer.rbrs.utils.DeviceUtils;
import main.opalyer.rbrs.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class OrderNetWork {
private static Activity mActivity;
    private static OrderNetWork orderNetWork;

    private String plat_id = "YOUR_PLAT_ID";

    /**
     * Base hosts can be overridden through JVM system properties; v1 serves the code and token
     * steps, and v2 serves order creation.
     */
    private String baseUrlV1 = System.getProperty("baseUrlV1", "https://openapi.example");
    private String baseUrlV2 = System.getProperty("baseUrlV2", "https://oapi.example");

    /**
     * Results of the first two steps, read by creatOrder; they stay on the singleton, so each new
     * chain overwrites the previous values.
     */
    private String tsStr;
    private String tokenStr;
    private String codeStr;
    private String orderStr=null;


    /**
     * Every call replaces mActivity, even when the instance already exists, so it always holds the
     * most recent caller.
     */
    public static OrderNetWork getInstance(Activity context) {
        mActivity=context;
       if(orderNetWork==null){
           orderNetWork=new OrderNetWork();
       }
        return orderNetWork;
    }



    //第一步  第一个接口 请求 生成code

  public String getCode( int goodsId){
      HashMap<String,String> hashMap=new HashMap<>();
      List<DParamValue> baseParams=new ArrayList<>();


        // uid falls back from ssoid to the device MAC, then to the fixed "123456"; whichever value
        // is used is hashed with LSign.getFileMD5 before it is sent and signed.
        String uid = MyApplication.ssoid;
           if (TextUtils.isEmpty(uid)) {
               uid = DeviceUtils.getMac();
               if (TextUtils.isEmpty(uid)) {
                   uid = "123456";
               }
           }
           uid = LSign.getFileMD5(uid);
          hashMap.put("uid",uid);
          hashMap.put("game_id","YOUR_GAME_ID");


           hashMap.put("platfrom","8");
          long ts= TimeUtils.getCurTimeMills();
          hashMap.put("time", ""+ts);
          hashMap.put("plat_name","赤霄");


           hashMap.put("plat_id",plat_id);

           hashMap.put("channel_id",plat_id);




          // The sign input joins the signed keys alphabetically, then the key string with no
          // separator; for ts=1000 and hashed uid U it reads
          // channel_id=<plat_id>&game_id=YOUR_GAME_ID&time=1000&uid=U followed by the key.
          // platfrom and plat_name are sent but not signed.
          StringBuffer buffer=new StringBuffer();
        //      sign (channel_id= xx&game_id=xxx&time=xxx&uid=xxx密钥)并将该字符串进行MD5加密后取字符串
              buffer.append("channel_id="+plat_id+"&game_id=YOUR_GAME_ID&time="+ts+"&uid="+uid);
        buffer.append("YOUR_SIGN_KEY");


        String md5Str= LSign.getFileMD5(buffer.toString());
        hashMap.put("sign",md5Str);

        OLog.i("--------getCode---",baseUrlV1+"/api/record/v1/record/record_user_to_game");
          try {
              //获取code
              String url = baseUrlV1+"/api/record/v1/record/record_user_to_game";
              String jsw = new DefaultHttp().createGet().url(url).setExpress(UrlParam.getHashValues(baseParams)).setParam(hashMap).getResultSynBeString();
              OLog.i("-----------login---", "jsw: " + jsw);

              // optJSONObject returns null when data is absent, so the chained optString throws
              // and lands in the catch, which posts an empty id and stops the chain.
              JSONObject js = new JSONObject(jsw);
              codeStr = js.optJSONObject("data").optString("code");
              OLog.i("---------login---", "codeStr: " + codeStr);



              // The chain continues only once codeStr is set, and this method always returns null.
              getTokenAndTs(goodsId);

          } catch (Exception e) {
              EventBus.getDefault().post(new OrderMesCenter("ORDERID",""));//生成不了订单号了
              e.printStackTrace();
          }

        return null;
    }



    //第二步  第一
public String getTokenAndTs( final int goodsId){
    HashMap<String,String> hashMap2=new HashMap<>();
    // A fresh timestamp, separate from the one getCode used.
    long ts= TimeUtils.getCurTimeMills();
    hashMap2.put("time", ""+ts);
    hashMap2.put("channel_id",plat_id);
    hashMap2.put("game_id","YOUR_GAME_ID");

//    game_id=xxx&time=xxx 密钥)并将该字符串进行MD5加密后取
    StringBuffer buffer=new StringBuffer();
    // This sign omits uid and covers only channel_id, game_id and time, in that order, followed by
    // the key.
    buffer.append("channel_id="+plat_id+"&game_id=YOUR_GAME_ID&time="+ts);
    buffer.append("YOUR_SIGN_KEY");
    String md5Str1= LSign.getFileMD5(buffer.toString());
    hashMap2.put("sign",md5Str1);

        try {
            //获取token和ts
            String url = baseUrlV1+"/api/token/v1/index/user_token";

            String jsw = new DefaultHttp().createGet().url(url).setParam(hashMap2).getResultSynBeString();


            OLog.i("---------getBuyInfo---", "jsw: " + jsw);

            JSONObject js = new JSONObject(jsw);
            // creatOrder signs with this server-issued ts, not a local time.
            tokenStr = js.optJSONObject("data").optString("token");
            tsStr = js.optJSONObject("data").optString("ts");

            creatOrder(goodsId);

        } catch (Exception e) {
            e.printStackTrace();

            EventBus.getDefault().post(new OrderMesCenter("ORDERID",""));//生成不了订单号了
        }
    return null;
    }



    //第二步  第二个接口

public String creatOrder(int goodsId){

    // Stays null unless the response parses, so the failure event at the catch carries null rather
    // than an empty string.
    String orderId=null;
    HashMap<String,String> hashMap3=new HashMap<>();
    hashMap3.put("ts",tsStr);
    hashMap3.put("token",tokenStr);
    hashMap3.put("code",codeStr);
    hashMap3.put("game_id","YOUR_GAME_ID");
    hashMap3.put("goods_id",goodsId+"");
    hashMap3.put("goods_num","1");
    hashMap3.put("channel_id",plat_id);
    hashMap3.put("device_id", DeviceUtils.getdeviceId());
    hashMap3.put("channel_type","9");

//    MD5(channel_id=xxx&channel_type=xxx&code=xxx&game_id=xxx&goods_id=xxx&goods_num=xxx&token=xxx&ts=xxx &sign)
    StringBuffer buffer= new StringBuffer();

    // The sign lists keys alphabetically, with channel_type fixed at 9 and goods_num at 1 to match
    // the map values; the key is appended after a trailing &.
    buffer.append("channel_id="+plat_id);
    buffer.append("&channel_type="+ 9);
    buffer.append("&code="+codeStr);
    buffer.append("&game_id=YOUR_GAME_ID");
    buffer.append("&goods_id="+goodsId);
    buffer.append("&goods_num="+1);
    buffer.append("&token="+tokenStr);
    buffer.append("&ts="+tsStr);
        buffer.append("&YOUR_ORDER_SIGN_KEY");
    String md5Str2= LSign.getFileMD5(buffer.toString());
    OLog.i("-------creatOrder------","sign "+md5Str2);



    // prare, special, plat and gindex are added after the sign is computed, so they are sent but
    // not covered by it.
    hashMap3.put("sign",md5Str2);
    hashMap3.put("prare","0");
    hashMap3.put("special","0");
    hashMap3.put("plat",plat_id);
    hashMap3.put("gindex","YOUR_GAME_ID");

        try {
            //获取订单
            String url = baseUrlV2+"/goods/v2/pay/create_order";
            String jsw = new DefaultHttp().createPost().url(url).setParam(hashMap3).getResultSynBeString();
            OLog.i("---------creatOreader---", "jsw: " + jsw);
            JSONObject js = new JSONObject(jsw);
            // The order id sits under data.data.order; a missing level makes the chain throw a
            // NullPointerException, which is caught below.
            orderId = js.optJSONObject("data").optJSONObject("data").optString("order");


            // Listeners receive ORDERID events on both success and failure, so they must check the
            // id for null or empty.
            EventBus.getDefault().post(new OrderMesCenter("ORDERID",orderId));//生成成功




            OLog.i("---------creatOreader---","orderId: "+orderId);
        } catch (Exception e) {
            EventBus.getDefault().post(new OrderMesCenter("ORDERID",orderId));//生成不了订单号了
            e.printStackTrace();
        }
        // The returned id goes back to getTokenAndTs, which discards it.
        return orderId;
    }

    /**
     * Entry point that starts the chain at getCode; the result arrives only through EventBus.
     */
    public void getOrderId( int goodsId){
        getCode(goodsId);
    }





}
