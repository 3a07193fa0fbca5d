/*
 * Extends the base ad-unit settings with a close-button position and a bidTime0ut value of 10.
 */
package com.jh.config;

public class DAUVideoConfig extends DAUAdzBaseConfig {
	public int closeBtn = 0; // 关闭按钮位置
	public double bidTime0ut = 10;
}
