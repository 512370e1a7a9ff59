package huawei.w3.selsavan.itravel.common.view.wheel;

/**
 * Wheel scrolled listener interface.
 * Wheel滚动监听器接口。
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * 在开始滚动时调用回调方法。
	 * @param wheel the wheel view 轮子视图
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * 在滚动结束时调用回调方法。
	 * @param wheel the wheel view 轮子视图
	 */
	void onScrollingFinished(WheelView wheel);
}
