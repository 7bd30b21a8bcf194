/*
 * Static helpers that turn server codes into display text and colors, find the app's external save
 * folder and read the screen size. The order-type code picks one label from getServeTypeName and,
 * through getServeSubTypeName and getServeSubTypeId, two parallel arrays of sub-type names and
 * ids. An order-status code becomes a label in getOrderStatus and a TextView color in
 * setOrderStatusColor. ViewUtil reads getPhoneWidth and getPhoneHeight when it sizes its tag
 * boxes.
 */
package com.fs.vizsky.callplane.user.tools;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;

import org.apache.http.util.TextUtils;

/**
 * 用于处理和字符串相关的工具类
 */
public class StringUtil {


    public static String getSaveFilePath(Context context) {
        boolean isExist = false;
        String savePath = "";
        File sdPath = null;
        // The folder is built only when external storage is mounted; otherwise sdPath stays null
        // and the method returns an empty string.
        isExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (isExist) {
            sdPath = Environment.getExternalStorageDirectory();
        }
        if (sdPath != null) {
            savePath = sdPath.toString() + "/JIAOGEFEIJI/USE";
        }
        // The result of mkdirs is not checked, so the path is returned whether or not the folder
        // could be created.
        File saveDir = new File(savePath);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        return savePath;
    }

    /**
     * Each check calls equals on the literal, so a null or unknown code yields an empty string
     * rather than an exception.
     */
    public static String getServeTypeName(String ordertype) {
        String orderName = "";
        if ("1000001010".equals(ordertype)) {
            orderName = "商业宣传";
        } else if ("1000001011".equals(ordertype)) {
            orderName = "影视航拍";
        } else if ("1000001012".equals(ordertype)) {
            orderName = "婚礼航拍";
        } else if ("1000001013".equals(ordertype)) {
            orderName = "旅行服务";
        }
        return orderName;
    }

    /**
     * Index i here names the sub-type whose id is at index i of getServeSubTypeId for the same
     * code, so both lists must be edited together. The first three codes have six entries and the
     * last has five. An unknown or null code returns null, not an empty array.
     */
    public static String[] getServeSubTypeName(String ordertype) {
        String[] nameArray = null;
        if ("1000001010".equals(ordertype)) {
            nameArray = new String[]{"楼盘航拍", "广告航拍", "活动航拍", "户外运动", "赛事直播", "个性定制"};
        } else if ("1000001011".equals(ordertype)) {
            nameArray = new String[]{"电影拍摄", "微电影", "纪录片", "电视剧", "新闻现场", "个性定制"};
        } else if ("1000001012".equals(ordertype)) {
            nameArray = new String[]{"送戒指", "送捧花", "彩虹表演", "VCR航拍", "婚礼航拍", "个性定制"};
        } else if ("1000001013".equals(ordertype)) {
            nameArray = new String[]{"空中摄影", "亲子游", "蜜月游", "随团游", "个性定制"};
        }
        return nameArray;
    }

    /**
     * Returns the ids that match getServeSubTypeName position by position, or null for any other
     * code.
     */
    public static String[] getServeSubTypeId(String ordertype) {
        String[] idArray = null;
        if ("1000001010".equals(ordertype)) {
            idArray = new String[]{"1000001014", "1000001015", "1000001016", "1000001017", "1000001018", "1000001034"};
        } else if ("1000001011".equals(ordertype)) {
            idArray = new String[]{"1000001019", "1000001020", "1000001021", "1000001022", "1000001023", "1000001035"};
        } else if ("1000001012".equals(ordertype)) {
            idArray = new String[]{"1000001024", "1000001025", "1000001026", "1000001027", "1000001028", "1000001029"};
        } else if ("1000001013".equals(ordertype)) {
            idArray = new String[]{"1000001030", "1000001031", "1000001032", "1000001033", "1000001037"};
        }
        return idArray;
    }

    /**
     * Several codes share a label: 1 and 2; 6, 8, 80, 81 and 82; and 61, 62, 91 and 92. Any code
     * not listed, null included, gives an empty string.
     */
    public static String getOrderStatus(String orderStatus) {
        String status = "";
        if ("0".equals(orderStatus)) {
            status = "未派送";
        } else if ("1".equals(orderStatus)) {
            status = "预约中";
        } else if ("2".equals(orderStatus)) {
            status = "预约中";
        } else if ("3".equals(orderStatus)) {
            status = "已被抢";
        } else if ("4".equals(orderStatus)) {
            status = "已接单";
        } else if ("5".equals(orderStatus)) {
            status = "服务中";
        } else if ("6".equals(orderStatus)) {
            status = "已取消";
        } else if ("61".equals(orderStatus)) {
            status = "取消中";
        } else if ("62".equals(orderStatus)) {
            status = "取消中";
        } else if ("7".equals(orderStatus)) {
            status = "需支付";
        } else if ("8".equals(orderStatus)) {
            status = "已取消";
        } else if ("80".equals(orderStatus)) {
            status = "已取消";
        } else if ("81".equals(orderStatus)) {
            status = "已取消";
        } else if ("82".equals(orderStatus)) {
            status = "已取消";
        } else if ("91".equals(orderStatus)) {
            status = "取消中";
        } else if ("92".equals(orderStatus)) {
            status = "取消中";
        } else if ("10".equals(orderStatus)) {
            status = "签合同";
        } else if ("11".equals(orderStatus)) {
            status = "待评价";
        } else if ("12".equals(orderStatus)) {
            status = "已评价";
        }
        return status;
    }

    /**
     * The codes are the same as in getOrderStatus, so a new status needs a branch in both methods.
     * 4, 6, 8, 80, 81, 82 and 12 get #8b8b8b, 7 gets #fe4545, 10 and 11 get #ffb428, and the other
     * listed codes get #06c1ae. An unlisted code leaves the TextView's current color unchanged.
     */
    public static void setOrderStatusColor(String orderStatus, TextView tv) {
        if ("0".equals(orderStatus)) {
            tv.setTextColor(Color.parseColor("#06c1ae"));
        } else if ("1".equals(orderStatus)) {
            tv.setTextColor(Color.parseColor("#06c1ae"));
        } else if ("2".equals(orderStatus)) {
            tv.setTextColor(Color.parseColor("#06c1ae"));
        } else if ("3".equals(orderStatus)) {
            tv.setTextColor(Color.parseColor("#06c1ae"));
        } else if ("4".equals(orderStatus)) {
            tv.setTextColor(Color.parseColor("#8b8b8b"));
        } else if ("5".equals(orderStatus)) {
            tv.setTextColor(Color.parseColor("#06c1ae"));
        } else if ("6".equals(orderStatus)) {
            tv.setTextColor(Color.parseColor("#8b8b8b"));
        } else if ("61".equals(orderStatus)) {
            tv.setTextColor(Color.parseColor("#06c1ae"));
        } else if ("62".equals(orderStatus)) {
            tv.setTextColor(Color.parseColor("#06c1ae"));
        } else if ("7".equals(orderStatus)) {
            tv.setTextColor(Color.parseColor("#fe4545"));
        } else if ("8".equals(orderStatus)) {
            tv.setTextColor(Color.parseColor("#8b8b8b"));
        } else if ("80".equals(orderStatus)) {
            tv.setTextColor(Color.parseColor("#8b8b8b"));
        } else if ("81".equals(orderStatus)) {
            tv.setTextColor(Color.parseColor("#8b8b8b"));
        } else if ("82".equals(orderStatus)) {
            tv.setTextColor(Color.parseColor("#8b8b8b"));
        } else if ("91".equals(orderStatus)) {
            tv.setTextColor(Color.parseColor("#06c1ae"));
        } else if ("92".equals(orderStatus)) {
            tv.setTextColor(Color.parseColor("#06c1ae"));
        } else if ("10".equals(orderStatus)) {
            tv.setTextColor(Color.parseColor("#ffb428"));
        } else if ("11".equals(orderStatus)) {
            tv.setTextColor(Color.parseColor("#ffb428"));
        } else if ("12".equals(orderStatus)) {
            tv.setTextColor(Color.parseColor("#8b8b8b"));
        }
    }

    /**
     * A null or empty count becomes "0". Any other string, including a blank one, is returned as
     * it is.
     */
    public static String getStudioCount(String count) {
        String str = count;

        if (TextUtils.isEmpty(count)) {
            str = "0";
        }
        return str;
    }


    /**
     * 获取手机屏幕尺寸
     */
    public static String getPhoneScreenSize(Context context) {
        // The width and height come from the default display and are joined with an asterisk, for
        // example "1080*1920".
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        return String.valueOf(width) + "*" + String.valueOf(height);
    }

    /**
     * 获取手机屏幕宽度
     */
    public static int getPhoneWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * 获取手机屏幕高度
     */
    public static int getPhoneHeight(Context context) {
        // Together with getPhoneWidth, this feeds the 1440 by 2560 size test in
        // ViewUtil.setLayout.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

}
