package com.weltaria.app.util;

/**
 * 一条联系人电话
 */
public class ContatsBean {
    public String name;
    public String num;
    public String iconId;
}
