package huawei.w3.selsavan.itravel.common.view.wheel;

/**
 * Wheel changed listener interface.
 * <p>
 * The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 */
@FunctionalInterface
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 * 当前项更改时要调用回调方法
	 * @param wheel the wheel view 轮子视图
	 * @param oldValue the old value of current item 当前项的旧值
	 * @param newValue the new value of current item 当前项的新值
	 */
	 void onChanged(WheelView wheel, int oldValue, int newValue);
}
