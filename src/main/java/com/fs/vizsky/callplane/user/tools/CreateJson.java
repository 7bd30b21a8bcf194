/*
 * Builds the JSON request bodies the app sends, one static method per request, with no state
 * shared between calls, so they can be used in any order. Each method creates a fresh org.json
 * JSONObject. It copies values from its string arguments, or from a String-keyed HashMap, into
 * fixed field names and adds any constant fields. Most methods then return the object's text, and
 * a JSONException from put is printed while the partly filled object is still returned.
 * getPropertiesJson instead returns the JSONObject itself, so that getAppointOrderJson can nest it
 * under "properties".
 */
package com.fs.vizsky.callplane.user.tools;

import android.text.TextUtils;

import com.fs.vizsky.callplane.user.log.XjLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json消息创建
 */

public class CreateJson {
    /**
     * 登录请求参数创建json
     * @param phone 手机号
     * @param pwd  密码
     * @return
     */
    public static String getLoginParamJson(String phone, String pwd) {
        // The phone and password go under feishoutel and feishoupassword. With Android's org.json,
        // putting a null value leaves the key out rather than writing a JSON null, so a null phone
        // gives an object holding only feishoupassword.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("feishoutel", phone);
            jsonObject.put("feishoupassword", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 创建订单列表查询消息json
     * @param feishouid 飞手ID
     * @param pagecount 页总数
     * @param pagenum 第几页
     * @return
     */
    public static String getQueryOrderJson(String feishouid, String pagecount, String pagenum) {
        // All three values are sent as strings exactly as passed, so page 2 reaches the server as
        // "2", not 2. This request names the page field pagenum, while the case-list builders
        // below use pagenumber.
        JSONObject getOrder = new JSONObject();
        try {
            getOrder.put("feishouid", feishouid);
            getOrder.put("pagecount", pagecount);
            getOrder.put("pagenum", pagenum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getOrder.toString();
    }

    /**
     * Only the feishouid goes into the body, and a null id yields an empty object {}.
     */
    public static String getOrderIsLockJson(String feishouid){
        JSONObject locked = new JSONObject();
        try {
            locked.put("feishouid",feishouid);
        } catch (JSONException e){
            e.printStackTrace();
        }
        return locked.toString();
    }

    /**
     * All five keys must be present and non-null in lockMsg. Calling toString() on a missing value
     * throws NullPointerException, which the JSONException catch does not handle, so it reaches
     * the caller and no text is returned.
     */
    public static String getOrderLockJson(HashMap<String,String> lockMsg){
        JSONObject lock = new JSONObject();
        try {
            lock.put("feishouid",lockMsg.get("feishouid").toString());
            lock.put("ordernumber",lockMsg.get("ordernumber").toString());
            lock.put("orderstatus",lockMsg.get("orderstatus").toString());
            lock.put("orderid",lockMsg.get("orderid").toString());
            lock.put("ordertablename",lockMsg.get("ordertablename").toString());
        } catch (JSONException e){
            e.printStackTrace();
        }
        return lock.toString();
    }

    /**
     * Follows the same contract as getOrderLockJson, but with eight required keys: it adds
     * ordertypeid, userid and orderindex. Each map value is copied under the same key name it had
     * in the map.
     */
    public static String getOrderDeblockJson(HashMap<String,String> deBlockMsg){
        JSONObject deBlock = new JSONObject();
        try {
            deBlock.put("ordertypeid",deBlockMsg.get("ordertypeid").toString());
            deBlock.put("feishouid",deBlockMsg.get("feishouid").toString());
            deBlock.put("ordernumber",deBlockMsg.get("ordernumber").toString());
            deBlock.put("userid",deBlockMsg.get("userid").toString());
            deBlock.put("orderstatus",deBlockMsg.get("orderstatus").toString());
            deBlock.put("orderid",deBlockMsg.get("orderid").toString());
            deBlock.put("orderindex",deBlockMsg.get("orderindex").toString());
            deBlock.put("ordertablename",deBlockMsg.get("ordertablename").toString());
        } catch (JSONException e){
            e.printStackTrace();
        }
        return deBlock.toString();
    }

    /**
     * Unlike the other map-based builders, this one tolerates some missing values. feishouid and
     * ordernumber fall back to "" when absent or empty, since TextUtils.isEmpty is true for both
     * null and "".
     */
    public static String getOrderDetail(HashMap<String,String> detailMsg){
        JSONObject order = new JSONObject();
        try {
            // Logs the whole input map at warning level before building, so the map's contents are
            // on record when the NullPointerException branch below fires.
            XjLog.w("map:"+detailMsg);
            order.put("feishouid", TextUtils.isEmpty(detailMsg.get("feishouid")) ? "":detailMsg.get("feishouid").toString());
            order.put("ordernumber",TextUtils.isEmpty(detailMsg.get("ordernumber")) ? "":detailMsg.get("ordernumber"));
            // These three keys have no fallback. If orderid is missing, for example, toString()
            // throws after feishouid, ordernumber and orderstatus were put. The catch logs it, and
            // the returned text holds just those three fields.
            order.put("orderstatus",detailMsg.get("orderstatus").toString());
            order.put("orderid",detailMsg.get("orderid").toString());
            order.put("ordertablename",detailMsg.get("ordertablename").toString());
        }catch (JSONException e){
            e.printStackTrace();
        } catch (NullPointerException e){
            XjLog.e(e,"订单详情查询包空指针");
        }
        return order.toString();
    }

    /**
     * 创建飞手确认开始工作json
     * @param startMsg
     * @return
     */
    public static String getOrderStartJson(HashMap<String,String> startMsg){
        JSONObject start = new JSONObject();
        try {
            // All six keys are required; a missing one throws NullPointerException out of the
            // method.
            start.put("feishouid",startMsg.get("feishouid").toString());
            start.put("ordernumber",startMsg.get("ordernumber").toString());
            start.put("userid",startMsg.get("userid").toString());
            start.put("orderstatus",startMsg.get("orderstatus").toString());
            start.put("orderid",startMsg.get("orderid").toString());
            start.put("ordertablename",startMsg.get("ordertablename").toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
        return start.toString();
    }

    /**
     * 飞手确认订单开始拍摄
     * @param sureMsg
     * @return
     */
    public static String getOrderSureJson(HashMap<String,String> sureMsg){
        JSONObject sure = new JSONObject();
        try {
            // Seven keys must be present in sureMsg: ordertypeid, feishouid, ordernumber, userid,
            // orderid, orderindex and ordertablename.
            sure.put("ordertypeid",sureMsg.get("ordertypeid").toString());
            sure.put("feishouid",sureMsg.get("feishouid").toString());
            sure.put("ordernumber",sureMsg.get("ordernumber").toString());
            sure.put("userid",sureMsg.get("userid").toString());
            // The status is fixed at "4" rather than read from sureMsg, so any orderstatus entry
            // in the map is ignored.
            sure.put("orderstatus","4");
            sure.put("orderid",sureMsg.get("orderid").toString());
            sure.put("orderindex",sureMsg.get("orderindex").toString());
            sure.put("ordertablename",sureMsg.get("ordertablename").toString());
        } catch (JSONException e){
            e.printStackTrace();
        }
        return sure.toString();
    }

    /**
     * 创建客户同意合同内容
     * @param agreeMsg 同意合同阐述所需的属性集合
     * @return
     */
    public static String getOrderAgreeJson(HashMap<String,String> agreeMsg){
        JSONObject agree = new JSONObject();
        try {
            // Builds the same five required fields, in the same way, as getOrderNotAgreeJson.
            // Neither method sets a status of its own, so within the body only the caller's
            // orderstatus value tells the two apart.
            agree.put("userid",agreeMsg.get("userid").toString());
            agree.put("orderstatus",agreeMsg.get("orderstatus").toString());
            agree.put("orderid",agreeMsg.get("orderid").toString());
            agree.put("orderindex",agreeMsg.get("orderindex").toString());
            agree.put("ordertablename",agreeMsg.get("ordertablename").toString());
        } catch (JSONException e){
            e.printStackTrace();
        }
        return agree.toString();
    }

    /**
     * 创建客户拒绝合同内容
     * @param notAgreeMsg 拒绝合同属性集合
     * @return
     */
    public static String getOrderNotAgreeJson(HashMap<String,String> notAgreeMsg){
        JSONObject notagree = new JSONObject();
        try {
            notagree.put("userid",notAgreeMsg.get("userid").toString());
            notagree.put("orderstatus",notAgreeMsg.get("orderstatus").toString());
            notagree.put("orderid",notAgreeMsg.get("orderid").toString());
            notagree.put("orderindex",notAgreeMsg.get("orderindex").toString());
            notagree.put("ordertablename",notAgreeMsg.get("ordertablename").toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
        return notagree.toString();
    }

    /**
     * 保存合同
     * @param contractSave
     * @return
     */
    public static String getContractSaveJson(HashMap<String,String> contractSave){
        JSONObject save = new JSONObject();
        try {
            save.put("ordertablename", contractSave.get("ordertablename").toString());
            // The map key is price but the JSON field is prices, so callers must fill "price". For
            // example, {price=800} becomes "prices":"800".
            save.put("prices", contractSave.get("price").toString());
            save.put("orderid", contractSave.get("orderid").toString());
        } catch (JSONException e){
            e.printStackTrace();
        }
        return save.toString();
    }

    /**
     * 预览合同
     * @param contractMsg
     * @return
     */
    public static String getContractPreviewJson(HashMap<String,String> contractMsg){
        JSONObject contract = new JSONObject();
        try {
            // This map-based overload takes ordertablename from the caller, whereas the
            // three-string overload below fixes it to order_default. Its four required fields
            // match getContractSendJson, so one map can serve both requests.
            contract.put("ordertablename",contractMsg.get("ordertablename").toString());
            contract.put("feishouid",contractMsg.get("feishouid").toString());
            contract.put("orderid",contractMsg.get("orderid").toString());
            contract.put("userid",contractMsg.get("userid").toString());
        } catch (JSONException e){
            e.printStackTrace();
        }
        return contract.toString();
    }

    /**
     * 发送合同
     * @param contractSend
     * @return
     */
    public static String getContractSendJson(HashMap<String,String> contractSend){
        JSONObject send = new JSONObject();
        try {
            send.put("ordertablename",contractSend.get("ordertablename").toString());
            send.put("feishouid",contractSend.get("feishouid").toString());
            send.put("orderid",contractSend.get("orderid").toString());
            send.put("userid",contractSend.get("userid").toString());
        } catch (JSONException e){
            e.printStackTrace();
        }
        return send.toString();
    }

    /**
     * 上传文件信息的json
     * @param orderid
     * @param imageList
     * @return
     */
    public static String getUploadJson(String orderid, ArrayList<HashMap<String,String>> imageList){
        // Unlike the other builders, this returns null on failure instead of a partial object. A
        // null imageList throws NullPointerException. An empty list gives an object with orderid
        // and an empty "images" array.
        JSONObject upload = new JSONObject();
        // A new JSONObject is assigned to pic for every image, so objects already placed in the
        // array are not altered by later puts.
        JSONObject pic;
        JSONArray images = new JSONArray();
        try {
            upload.put("orderid",orderid);
            if (imageList.size() > 0){
                int j = 0;
                for (HashMap<String,String> hashMap:imageList){
                    pic = new JSONObject();
                    pic.put("name",hashMap.get("name"));
                    // Reads the camelCase map key shootTime but writes shoottime. name, longitude
                    // and latitude use the same key on both sides, and a missing one is simply
                    // left out of that image's object.
                    pic.put("shoottime",hashMap.get("shootTime"));
                    pic.put("longitude",hashMap.get("longitude"));
                    pic.put("latitude",hashMap.get("latitude"));
                    // The address is URL-encoded as UTF-8 before it goes into the JSON, so a space
                    // becomes + and non-ASCII text becomes %XX sequences. A null or empty address
                    // is sent as "" without encoding.
                    String address = TextUtils.isEmpty(hashMap.get("address")) ?
                            "" : URLEncoder.encode(hashMap.get("address"), "utf-8");
                    pic.put("address",address);
                    // Index j starts at 0 and rises by one per image, so putting at j fills the
                    // array in list order, the same as appending.
                    images.put(j,pic);
                    j++;
                }
            }
            upload.put("images",images);
            return upload.toString();
        }catch (JSONException | UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return null;
    }
    //请求图片地址的json
    public static String getImageJson(String orderid){
        // Builds the same single orderid field as getOrderIdJSON.
        JSONObject url = new JSONObject();
        try {
            url.put("orderid",orderid);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return url.toString();
    }
    /**
     * @param userPhone
     * @param code
     * @return
     */
    public static String getUserPhone(String userPhone,String code) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Pairs the phone with a verification code; getVerificationJson below sends the phone
            // alone under the same userphone key.
            jsonObject.put("userphone", userPhone);
            jsonObject.put("code",code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
    /**
     * 注册验证请求参数创建json
     * @param userPhone
     * @return
     */
    public static String getVerificationJson(String userPhone) {
        JSONObject verificationJsonObject = new JSONObject();
        try {
            verificationJsonObject.put("userphone", userPhone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return verificationJsonObject.toString();
    }
    /**
     * 订单列表查询消息json
     * @param orderstatus 订单状态
     * @param userid 用户ID
     * @return
     */
    public static String getOrderListJson(String orderstatus,String userid) {
        JSONObject orderListJsonObject = new JSONObject();
        try {
            // Both the status filter and the user id are passed through as given strings.
            orderListJsonObject.put("orderstatus", orderstatus);
            orderListJsonObject.put("userid", userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderListJsonObject.toString();
    }
    /**
     * 客户确认合同请求参数创建json
     * @param feishouId 飞手id
     * @param orderId 订单id
     * @return
     */
    public static String getUserContractSureJson(String feishouId,String orderId) {
        JSONObject contractSureJsonObject = new JSONObject();
        try {
            // ordertablename, status "2" and an empty orderindex are constants. Only feishouid and
            // orderid come from the arguments.
            contractSureJsonObject.put("ordertablename", "order_default");//写死的
            contractSureJsonObject.put("status", "2");
            contractSureJsonObject.put("orderindex", "");
            contractSureJsonObject.put("feishouid", feishouId);
            contractSureJsonObject.put("orderid", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contractSureJsonObject.toString();
    }
    /**
     * 客户预览合同请求参数json
     * @param userid 用户id
     * @param feishouId 飞手id
     * @param orderid 订单id
     * @return
     */
    public static String getContractPreviewJson(String userid, String feishouId, String orderid) {
        JSONObject contractPreviewJsonObject = new JSONObject();
        try {
            // The table is always order_default here, and the other three fields come from the
            // arguments in the order userid, feishouId, orderid.
            contractPreviewJsonObject.put("ordertablename", "order_default");//写死的
            contractPreviewJsonObject.put("userid", userid);
            contractPreviewJsonObject.put("feishouid", feishouId);
            contractPreviewJsonObject.put("orderid", orderid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contractPreviewJsonObject.toString();
    }
    /**
     * 根据订单id创建json
     * @param orderid
     * @return
     */
    public static String getOrderIdJSON(String orderid) {
        JSONObject orderIdJsonObject = new JSONObject();
        try {
            orderIdJsonObject.put("orderid", orderid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderIdJsonObject.toString();
    }
    /**
     * 客户确认完工 查看评价
     * @param payMap
     * @return
     */
    public static String getOrderPayJson(HashMap<String,String> payMap) {
        JSONObject accessJsonObject = new JSONObject();
        try {
            // orderid is read without toString(), so unlike the neighbouring builders a missing
            // key does not throw. The null value is dropped by put, which gives {}.
            accessJsonObject.put("orderid",payMap.get("orderid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accessJsonObject.toString();
    }
    /**
     * 取消订单creat json
     * @param cancelMap
     * @return
     */
    public static String getOrderCancelJson(HashMap<String,String> cancelMap){
        JSONObject cancel = new JSONObject();
        try {
            // Requires orderid, userid, feishouid and ordertablename in cancelMap; any missing one
            // throws NullPointerException to the caller.
            cancel.put("orderid",cancelMap.get("orderid").toString());
            cancel.put("userid",cancelMap.get("userid").toString());
            cancel.put("feishouid",cancelMap.get("feishouid").toString());
            cancel.put("ordertablename",cancelMap.get("ordertablename").toString());
        } catch (JSONException e){
            e.printStackTrace();
        }
        return cancel.toString();
    }

    /**
     * 确认拍摄creat json
     * @param processMap
     * @return
     */
    public static String getOrderProcessJson(HashMap<String,String> processMap){
        JSONObject process = new JSONObject();
        try {
            // Both orderid and userid are required map entries.
            process.put("orderid",processMap.get("orderid").toString());
            process.put("userid",processMap.get("userid").toString());
        } catch (JSONException e){
            e.printStackTrace();
        }
        return process.toString();
    }

    /**
     * 确认拍摄完成creat json
     * @param checkMap
     * @param evaluate
     * @return
     */
    public static String getOrderAccessJson(HashMap<String,String> checkMap,String evaluate){
        JSONObject check = new JSONObject();
        try {
            // This overload adds a rating: stars carries the evaluate string unchanged, next to
            // the required orderid and feishouid from the map. The one-argument overload below
            // sends orderid alone.
            check.put("orderid",checkMap.get("orderid").toString());
            check.put("feishouid",checkMap.get("feishouid").toString());
            check.put("stars",evaluate);
        } catch (JSONException e){
            e.printStackTrace();
        }
        return check.toString();
    }

    /**
     * 不评价直接确认json
     * @param finishMap
     * @return
     */
    public static String getOrderAccessJson(HashMap<String,String> finishMap){
        JSONObject finish = new JSONObject();
        try {
            // Without a rating only orderid is sent, and a missing orderid throws
            // NullPointerException.
            finish.put("orderid",finishMap.get("orderid").toString());
        } catch (JSONException e){
            e.printStackTrace();
        }
        return finish.toString();
    }

    public static String getHomeCaseJson(String userid) {
        JSONObject caseJsonObject = new JSONObject();
        try {
            caseJsonObject.put("userid", userid);
            // The paging values are constants: page 1 with up to 100 items. getCaseListJson takes
            // both values as arguments instead.
            caseJsonObject.put("pagecount", "100");//每页数量
            caseJsonObject.put("pagenumber","1");//第几页
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return caseJsonObject.toString();
    }

    /**
     * 定位成功发送位置消息
     * @param userid
     * @param lat
     * @param lon
     * @return
     */
    public static String sendUserLocationJson(String userid,String lat,String lon) {
        JSONObject sendUserLocation = new JSONObject();
        try {
            // Latitude and longitude stay strings as passed; no numeric conversion or range check
            // happens here.
            sendUserLocation.put("userid", userid);
            sendUserLocation.put("latitude",lat);
            sendUserLocation.put("longitude",lon);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sendUserLocation.toString();
    }

    /**
     * 首页案例 查看更多按钮
     * @param typeid
     * @return
     */
    public static String getCaseListJson(String typeid,String pagecount,String pagenumber) {
        JSONObject caseListJsonObject = new JSONObject();
        try {
            // typeid is sent under the key servicetypeid.
            caseListJsonObject.put("servicetypeid", typeid);
            caseListJsonObject.put("pagecount", pagecount);
            caseListJsonObject.put("pagenumber",pagenumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return caseListJsonObject.toString();
    }

    /**
     * 注销账号
     * @return
     */
    public static String  getLogoutJson(String userid) {
        JSONObject logoutJsonObject = new JSONObject();
        try {
            logoutJsonObject.put("userid",userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return logoutJsonObject.toString();
    }

    /**
     * 创建预约订单中的properties
     * @return
     */
    public static JSONObject getPropertiesJson(String orderbegintime,String orderendtime,
                                               String orderlocation, String username,
                                               String userphone, String orderremark,
                                               String ordertype){
        // Returns the JSONObject itself rather than its text, so getAppointOrderJson can embed it
        // as a nested object.
        JSONObject propertiesjson = new JSONObject();
        try {
            propertiesjson.put("orderbegintime", orderbegintime);
            propertiesjson.put("orderendtime", orderendtime);

            propertiesjson.put("orderlocation", orderlocation);
            propertiesjson.put("username", username);
            propertiesjson.put("userphone", userphone);
            propertiesjson.put("orderremark", orderremark);
            // A new order carries status "0", and orderaddtime, ordernumber and orderid are sent
            // as empty strings.
            propertiesjson.put("orderstatus", "0");
            propertiesjson.put("orderaddtime", "");
            propertiesjson.put("ordernumber", "");
            propertiesjson.put("orderid", "");
            propertiesjson.put("ordertype",ordertype);
        } catch (JSONException e){
            e.printStackTrace();
        }
        return propertiesjson;

    }

    /**
     * 预约下单
     * @param userid
     * @param ordertype_sub
     * @param ordertypeid
     * @param ordertypename
     * @param properties
     * @param studioid
     * @return
     */
    public static String getAppointOrderJson(String userid, String ordertype_sub, String ordertypeid,
                                             String ordertypename, JSONObject properties,String studioid){
        JSONObject appointOrderJson = new JSONObject();
        try {
            appointOrderJson.put("userid",userid);
            appointOrderJson.put("ordertype_sub",ordertype_sub);
            // The ordertypeid argument is written under the key ordertype, while ordertype_sub and
            // ordertypename keep their own names.
            appointOrderJson.put("ordertype",ordertypeid);
            appointOrderJson.put("ordertypename",ordertypename);
            // feishouid is sent empty and ordertablename is fixed to order_default, the same table
            // constant used by the contract builders.
            appointOrderJson.put("feishouid","");
            appointOrderJson.put("studioid", studioid);
            appointOrderJson.put("ordertablename","order_default");
            // properties is stored as a nested object, so it serializes inline as JSON rather than
            // as an escaped string; a null properties leaves the key out.
            appointOrderJson.put("properties",properties);
        } catch (JSONException e){
            e.printStackTrace();
        }
        return appointOrderJson.toString();
    }

}
