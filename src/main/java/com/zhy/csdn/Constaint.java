/*
 * Five distinct integer news-type codes, numbered 1 through 5.
 */
package com.zhy.csdn;

public interface Constaint
{
    int NEWS_TYPE_YEJIE = 1;
    int NEWS_TYPE_YIDONG = 2;
    int NEWS_TYPE_YANFA = 3;
    int NEWS_TYPE_CHENGXUYUAN = 4;
    int NEWS_TYPE_YUNJISUAN = 5;


}
