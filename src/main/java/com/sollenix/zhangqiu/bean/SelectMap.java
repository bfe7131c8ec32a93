package com.sollenix.zhangqiu.bean;

import java.io.Serializable;

/**
 * 选择页的选项，以 Serializable 放入 Intent
 */
public class SelectMap implements Serializable {
}
