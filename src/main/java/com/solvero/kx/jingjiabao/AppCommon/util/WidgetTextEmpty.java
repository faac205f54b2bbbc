package com.solvero.kx.jingjiabao.AppCommon.util;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 *  用于判断空文本，Toast提示用户
 *  用于 TextView(提交前表单验证) 、EditText
 *
 */
public class WidgetTextEmpty {

    /**
     *  检查输入是否为空
     *  输入栏为空，则Toast提示其hint
     */
    public static void checkTextEmpty(View v,String text,Context context){
        // EditText is a subclass of TextView, so the EditText branch is never reached. A view with
        // no hint shows no Toast.
        if(v instanceof TextView){
            if(text==null||text.equals("")){
                CharSequence hint = ((TextView) v).getHint();
                if(hint!=null){
                    Toast.makeText(context , hint.toString() , Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }else if(v instanceof EditText){
            if(text==null||text.equals("")){
                Toast.makeText(context , ((EditText) v).getHint().toString() , Toast.LENGTH_SHORT).show();
                return;
            }
        }
        return;
    }

    /**
     * 检查输入是否空
     */
    public static boolean checkStringEmpty(String text){
        if(text==null||text.equals("")){
            return true;
        }else{
            return false;
        }
    }

}
