/*
 * Reads the asset ChaiZi.json as UTF-8 text and returns its contents as one string, through a
 * single instance created lazily with double-checked locking.
 */
package com.fenritec.school.fragment.spelling.tools;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class JsonResource {
    //volatile 修饰 解决DCL的对象创建步骤2和步骤3失效
    private static volatile JsonResource jsonResource;

    private JsonResource() {

    }

    //使用 DCL(双重检查加锁)实现单例模式
    public static JsonResource getSingleton() {
        if (jsonResource == null) {
            synchronized (JsonResource.class) {
                if (jsonResource == null) {
                    jsonResource = new JsonResource();
                }

            }
        }
        return jsonResource;
    }


    /**
     * @param context 上下文
     * @return String 获取Json数据 如出错 返回为空
     * @function 读取Assets里面的Json文件
     */
    public String getJson(Context context) {
        // Lines are appended without separators, so line breaks are dropped; between JSON tokens
        // they are only whitespace.
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("ChaiZi.json"), StandardCharsets.UTF_8));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }

}
