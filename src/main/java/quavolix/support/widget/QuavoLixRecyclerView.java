/*
 * Extends CompatRecyclerView and turns on custom child drawing order in both constructors. Child
 * draw order can therefore differ from child index order. The index fields start at -1 for no
 * position, except firstVisible, which starts at 0.
 */
package quavolix.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import quavolix.support.compat.CompatRecyclerView;

import java.util.ArrayList;

public class QuavoLixRecyclerView extends CompatRecyclerView
{
	private ArrayList<Object> items = new ArrayList<>(); // 数据容器
	private int firstVisible = 0; // 当前可见数据索引
	private int lastVisible = -1; // 当前可见数据索引
	private int focusedIndex = -1; // 当前焦点索引
	private int pendingIndex = -1;
	private int lastFocusedIndex = -1; // 上一个焦点索引

	public QuavoLixRecyclerView(final Context context, final AttributeSet attributeSet)
	{
		super(context, attributeSet);
		enableChildDrawingOrder();
	}

	public QuavoLixRecyclerView(final Context context, final AttributeSet attributeSet, final int defStyle)
	{
		super(context, attributeSet, defStyle);
		enableChildDrawingOrder();
	}

	/**
	 * With this enabled, the ViewGroup asks getChildDrawingOrder which child to draw at each
	 * position.
	 */
	private void enableChildDrawingOrder()
	{
		setChildrenDrawingOrderEnabled(true);
	}

}
