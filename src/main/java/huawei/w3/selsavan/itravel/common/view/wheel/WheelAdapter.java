package huawei.w3.selsavan.itravel.common.view.wheel;

/**
 * Wheel adapter interface.
 * 滚轮适配器
 */
public interface WheelAdapter {
	/** Returns maximum item length  返回项目最大长度 */
	int getMaximumLength();
	/** Returns count of items  返回项目计数  */
	int getItemsCount();

	/**
	 * Returns wheel item by index.
	 * 按索引返回轮子项。
	 * @param index the item index
	 * @return the wheel item text or null
	 */
	String getItem(int index);
}
