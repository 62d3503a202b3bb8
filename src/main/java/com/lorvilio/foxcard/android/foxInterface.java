/*
 * Java side of the native foxcardimage library, which loads when the class is initialised. Its
 * static native methods take image bytes or paths plus quards. A Handler given to the constructor
 * receives progress values through myCallbackFunc.
 */
package com.lorvilio.foxcard.android;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;

public class foxInterface {

	static {
		System.loadLibrary("foxcardimage");
	}

	/**
	 * 是否检测
	 * 
	 * @param srcPath
	 *            resource image path
	 */
	public static native int checkImage(byte[] imageData, String srcPath,
			Integer iRatioType, Integer iEnvironmentType, quards quard,
			double cardWidth, Context ctx);

	public static native void memoryProcessImage(int iIsCheck, // 1判断是否为名片,0不判断是否为名片
			String srcPath, // 原图路径
			byte[] srcByf,// 原图byte流文件
			String desPath, // 处理完以后存储路径
			String project,//"名片识别'的标题
			String companyName,// "公司名称："
			Integer tel,// 电话
			Context ctx, // 上下文
			int companyid, // 公司标识
			quards quard,// 保存位置
			int iRatioType, // 如果输入0，认为是A4的比例；输入1，认为是标准名片的比例。其他数字参看参数表。
			int iEnvironmentType,// 环境类型，参看环境类型参数表,4号为手机或电脑直接拍摄
			String cardID,// 名片ID
			double cardWidth// 压缩比例尺寸
	);

	public static native int getResultTag();

	public static native ArrayList<cResult> getField();

	public static native void endProcess();

	public static native int getImage(byte[] imageData);

	public static native int getRotateAngle();

	/**
	 * The field is static, so the latest Handler passed to a constructor serves every instance.
	 * The no-argument constructor leaves it unchanged.
	 */
	private static Handler mHandler;

	public foxInterface() {
	}

	public foxInterface(Handler mHandler) {
		this.mHandler = mHandler;
	}

	public void myCallbackFunc(int nValue) {
		Log.e("EagleTag", "ui progress:" + nValue);
		// Progress goes out as a message with what 101 and the value boxed as obj. Without a
		// handler the value is only logged.
		if (mHandler != null)
			mHandler.sendMessage(mHandler.obtainMessage(101, nValue));

		return;
	}

}
