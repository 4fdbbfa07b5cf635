/*
 * Shows the given text as a short Android toast in the given context.
 */
package com.fenritec.school.fragment.spelling.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, String text) {
        Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
    }
}
