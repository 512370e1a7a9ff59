package huawei.w3.selsavan.itravel.common.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Numeric wheel view.
 * 滚轮控件：竖直拖动时每越过一项的高度，当前项就前进或后退一项；松手后停在最近的一项。
 * The current item is drawn in the middle, the visible items around it.
 */
public class WheelView extends View {

	/** Item text size in sp 文字大小 */
	private int textSize = 15;

	/** Count of visible items 可见项数 */
	private int visibleItems = 5;

	/** Wraps from the last item to the first 是否循环 */
	private boolean isCyclic = false;

	private WheelAdapter adapter;

	private int currentItem = 0;

	/** Vertical drag offset of the items since the last step, in pixels */
	private float scrollingOffset = 0;

	private float lastTouchY;

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

	public WheelView(Context context) {
		super(context);
		initPaints();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	private void initPaints() {
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setColor(Color.BLACK);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		applyTextSize();
	}

	private void applyTextSize() {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics());
		itemPaint.setTextSize(px);
		currentPaint.setTextSize(px);
	}

	/**
	 * Sets item text size 设置文字大小（sp）
	 */
	public void setText_size(int textSize) {
		this.textSize = textSize;
		applyTextSize();
		requestLayout();
		invalidate();
	}

	/**
	 * Sets count of visible items 设置可见项数
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	/**
	 * Sets whether the wheel is cyclic 设置是否循环
	 */
	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Sets wheel adapter. The current item stays as it is, so a caller can keep the position
	 * or move it into the new range afterwards.
	 * 设置适配器，当前项不变
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Sets the current item; the changing listeners hear of a real change. An index outside the
	 * items wraps on a cyclic wheel and is ignored otherwise.
	 * 设置当前项
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	/**
	 * Adds wheel changing listener 添加滚轮变化监听
	 */
	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** Twice the text size, so each line has half a line of space around it */
	private int getItemHeight() {
		return (int) Math.ceil(currentPaint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = resolveSize(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	/**
	 * The text of the item at the offset from the current one, or null where there is none.
	 */
	private String itemText(int offset) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return null;
		}
		int count = adapter.getItemsCount();
		int index = currentItem + offset;
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return null;
			}
			index = ((index % count) + count) % count;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f + scrollingOffset;
		// 文字垂直居中
		float baseline = currentPaint.getTextSize() / 3f;
		int half = visibleItems / 2 + 1;
		for (int offset = -half; offset <= half; offset++) {
			String text = itemText(offset);
			if (text != null) {
				canvas.drawText(text, centerX, centerY + offset * itemHeight + baseline,
						offset == 0 ? currentPaint : itemPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchY = event.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				scrollingOffset += event.getY() - lastTouchY;
				lastTouchY = event.getY();
				stepByOffset(getItemHeight());
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				scrollingOffset += event.getY() - lastTouchY;
				stepByOffset(getItemHeight());
				// 停在最近的一项
				if (Math.abs(scrollingOffset) > getItemHeight() / 2f) {
					setCurrentItem(currentItem + (scrollingOffset > 0 ? -1 : 1));
				}
				scrollingOffset = 0;
				invalidate();
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * Dragging up (a negative offset) moves to later items, dragging down to earlier ones. At the
	 * ends of a non-cyclic wheel the offset is dropped.
	 */
	private void stepByOffset(int itemHeight) {
		while (Math.abs(scrollingOffset) >= itemHeight) {
			int step = scrollingOffset > 0 ? -1 : 1;
			int before = currentItem;
			setCurrentItem(currentItem + step);
			if (before == currentItem) {
				scrollingOffset = 0;
				return;
			}
			scrollingOffset += step * itemHeight;
		}
	}
}
