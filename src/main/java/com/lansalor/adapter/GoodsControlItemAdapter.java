package com.lansalor.adapter;

/**
 * 商品管理条目 Adapter; GoodsControlActivity 只声明了该类型的字段, 列表由 GoodsControlUp/DownAdapter 显示
 */
public class GoodsControlItemAdapter {
}
