/*
 * Shared numbers for the waterfall list: the picture total, pictures per load, column count, and a
 * Handler message code and delay.
 */
package com.lansalor.waterfall;

/**
 * 常用变量
 *
 */
public class Constants {
	public static final int PICTURE_TOTAL_COUNT = 10000;// 图片总数
	public static final int PICTURE_COUNT_PER_LOAD = 30;// 每次加载图片的数据
	public static final int COLUMN_COUNT = 2;// 显示的列数
	public static final int HANDLER_WHAT = 1;
	public static final int MESSAGE_DELAY = 200;

}
