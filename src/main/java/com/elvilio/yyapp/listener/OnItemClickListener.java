/*
 * Callback for taps inside a list item: id says which part was hit, as one of five constants that
 * the source-only ID annotation lets lint check, and position gives the item.
 */
package com.elvilio.yyapp.listener;

import android.support.annotation.IntDef;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface OnItemClickListener {

    //标识ITEM分类
    int ITEM=0x00;        //单个ITEM
    int LIKE=0x01;        //喜欢按钮
    int HEAD_IMG=0x02;    //头像按钮
    int CONTENT=0x03;     //内容
    int MORE=0x04;        //更多

    @IntDef({ITEM,LIKE,HEAD_IMG,CONTENT,MORE})
    //只保留在源码中
    @Retention(RetentionPolicy.SOURCE)
    //声明为ID注解类型
    @interface ID{}

    //item点击操作
    void onItemClick(View view, @ID int id, int position);
}
