package com.solrano.mosquitoes.util;

/**
 * 全局数据
 */
public class StaticData {
	// 定时关闭(毫秒)，0 为不关闭；主界面 onResume 时启动
	public static long closeTime = 0;
	// 菜单可以打开
	public static boolean menuShowDelay = true;
	// 服务器地址，系统属性 mosquitoes.server 可改
	public static final String SERVER = System.getProperty("mosquitoes.server", "http://203.0.113.10");
}
