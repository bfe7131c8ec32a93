package com.sollenix.zhangqiu.bean;

/**
 * 风景名胜信息:与资讯相同的字段(ID、标题、图片、发布时间)
 */
public class Landscape extends News {
}
