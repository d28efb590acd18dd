/*
 * Builds server and storage addresses from one base host. NETADDRESS comes from the system
 * property ggj.netaddress or a default, and the endpoint strings derived from it are joined once
 * when the class loads.
 */
package com.bc.ggj.teacher.base;

import android.os.Environment;

import java.io.File;

/**
 * 描述：URL配置类
 */
public class URLConfig {
	// 基础
	public static String NETADDRESS = System.getProperty("ggj.netaddress", "http://203.0.113.10");
	public static String APIPATH = "/ggjapiprj/webService";
	/**
	 * The joins run at class initialization, so assigning NETADDRESS later changes none of the
	 * URLs built from it. For example, baseUrl is NETADDRESS + "/ggjapiprj/webService/teacher/".
	 */
	public static String BASEADDRESS = NETADDRESS + APIPATH;
	public static String baseUrl = BASEADDRESS + "/teacher/";
	public static String baseWX = NETADDRESS + "/ggjapiprj/";
	public static String courseBaseUrl = BASEADDRESS
			+ "/course/";
	public static String orderBaseUrl = BASEADDRESS
			+ "/order/";
	public static String parentBaseUrl = BASEADDRESS
			+ "/parent/";
	public static final String GETTEACHER = baseUrl + "getTeacher/";
	//============================================阿里云上传
	public static String baseUrl_pic_oss = "http://img.cdn.example/ggjpic";
	public static final String OSSURL = "http://img.cdn.example/ggjpic";	// 图片地址
	public static final String OSS_AUDIO_URL = "http://audio.cdn.example/ggjaudio"; // 音频地址
	// 图片路径
	public static final String SD_SAVEDIR = Environment.getExternalStorageDirectory() + "/ggj";
	// ======== 图片保存名称
	public static final String  MOBILE_IMAGE_PATH = "icon";
		// 头像files
		public static final File  FILE_PIC_SCREENSHOT = new File(SD_SAVEDIR, MOBILE_IMAGE_PATH);
}
