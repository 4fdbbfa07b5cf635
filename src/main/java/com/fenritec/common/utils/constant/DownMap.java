/*
 * Maps the saved grade to a download folder prefix, defaulting to one1/ when no grade is saved.
 */
package com.fenritec.common.utils.constant;

import com.fenritec.common.constants.SPConstant;
import com.fenritec.common.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class DownMap {
    public static String path = "one1/";
    public static Map<String, String> map = new HashMap<String, String>(){
        {
            put("小一.上册.必会字词", "one1/");
            put("小一.下册.必会字词", "one2/");
            put("小二.上册.必会字词", "two1/");
            put("小二.下册.必会字词", "two2/");
            put("小三.上册.必会字词", "three1/");
            put("小三.下册.必会字词", "three2/");
            put("小四.上册.必会字词", "four1/");
            put("小四.下册.必会字词", "four2/");
        }
    };

    public static String getDownloadPath(){
        if(SPUtils.getInstance().getString(SPConstant.KEY_GRADE) == null){
            return path;
        }
        // The first ten characters drop the unit number, so 小一.上册.必会字词3 becomes 小一.上册.必会字词 and
        // yields one1/; a shorter saved value throws, and a ten-character prefix not in the map
        // returns null.
        return map.get(SPUtils.getInstance().getString(SPConstant.KEY_GRADE).substring(0,10));
    }
}
