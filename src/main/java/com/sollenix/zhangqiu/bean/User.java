/*
 * User bean filled from the login JSON in StartActivity; adds nothing to Consumer.
 */
package com.sollenix.zhangqiu.bean;

public class User extends Consumer{
}
