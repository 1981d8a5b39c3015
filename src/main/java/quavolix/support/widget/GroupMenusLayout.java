/*
 * Shows a two-level menu driven by keys. A root list holds the groups and a sub list holds the
 * selected group's children. Each list belongs to a MenuGroup that builds one MenuScrollView on
 * demand, and only one list is attached to this FrameLayout at a time. A MenuAdapter supplies
 * counts and item views and announces changes through its DataSetObservable, which leads to
 * onDataChanged clearing and rebuilding the lists. Selection follows focus: a new root index
 * pushes the matching child index into the sub list, and a change in the sub list is reported
 * through SelectionListener. Removed item views go to a shared pool and are handed back to the
 * adapter as oldView.
 */
package quavolix.support.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lordaren.ktv.buildaar.R;

import quavolix.common.utils.TagLogger;

import java.util.LinkedList;
import java.util.List;

public class GroupMenusLayout extends FrameLayout {
    private static final TagLogger LOG = new TagLogger(GroupMenusLayout.class);

    public enum LEVEL {
        ONE, TWO;
    }

    public static abstract class MenuAdapter {
        private DataSetObservable observable = new DataSetObservable();
        private int selectedGroup = -1;

        private boolean hasSelection() {
            return selectedGroup != -1;
        }

        /**
         * 只有一组时固定为一级菜单，否则使用默认层级
         */
        private LEVEL getLevel() {
            // With zero or one group there is no sub level to show, so getDefaultLevel is ignored.
            // With 3 groups and an override returning TWO, the menu opens on the sub list.
            if (getGroupCount() <= 1) {
                return LEVEL.ONE;
            }
            return getDefaultLevel();
        }

        /**
         * 子类可以重写改变默认显示的层级
         */
        protected LEVEL getDefaultLevel() {
            return LEVEL.ONE;
        }

        protected abstract int getDefaultSelection();

        protected abstract View getGroupView(ViewGroup parent, int index,
                View oldView);

        protected abstract int getItemCount();

        //总共几组，无分组也是1组
        protected int getGroupCount() {
            return 1;
        }

        protected View getChildView(ViewGroup parent, int groupIndex,
                int index, View oldView) {
            return null; // no childs
        }

        protected int getChildCount(int groupIndex) {
            return 0;
        }

        /*
         * 返回该分组下子菜单的选中项
         */
        protected int getChildSelectedIndex(int groupIndex) {
            return 0;
        }

        private int getSelectedGroup() {
            return selectedGroup;
        }

        /**
         * This method is private but still reachable from the enclosing layout because the class
         * is nested. Subclasses in other files cannot register observers themselves.
         */
        private void registerObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        private void unregisterObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }
    }

    private class DataChangeObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            onDataChanged();
        }
    }

    /**
     * Holds every item of one list in a single vertical LinearLayout, because a ScrollView takes
     * only one child. It tracks which item is selected separately from which item has focus.
     */
    private class MenuScrollView extends ScrollView {
        private LinearLayout container;
        private View selectedView;
        private final MenuGroup group;
        private int selectedPosition = -1;

        public MenuScrollView(Context context, MenuGroup group) {
            super(context, null, R.style.GroupMenusLayout_ScrollerView);
            this.group = group;

            container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);

            // 默认获取焦点
            setFocusable(true);
            setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

            // super.addView is used since the container is the only direct child; items go into it
            // through addItem.
            super.addView(container);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (selectedView != null) {
                selectedView.requestFocus();
            }
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // The default handling runs first so focus moves as usual; the level switch below
            // never changes the returned value.
            boolean handled = super.dispatchKeyEvent(event);
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int keyCode = event.getKeyCode();
                if ((keyCode == KeyEvent.KEYCODE_ENTER
                        || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_BUTTON_A)
                        && (!group.isSub)) {// 点击确认键进入子菜单
                    // Only the root list reacts, and only when there are several groups and the
                    // selected group has children. The sub list's selection is set before the sub
                    // list is shown.
                    if (adapter.getGroupCount() > 1
                            && adapter.getChildCount(group.selectedIndex) > 0) {
                        subGroup.setSelectedIndex(adapter
                                .getChildSelectedIndex(group.selectedIndex));
                        switchToGroup(subGroup);
                    }
                }
            }
            return handled;
        }

        public void clearItems() {
            container.removeAllViews();
        }

        public void addItem(View v) {
            container.addView(v);
        }

        public int getItemCount() {
            return container.getChildCount();
        }

        public View getItemAt(int index) {
            return container.getChildAt(index);
        }

        /**
         * Returns false when nothing changes, which onLayout uses to avoid scrolling again. The
         * new item is selected and focused, and it is activated only while this scroll view itself
         * holds focus. Passing null clears the selection and forgets the pending position.
         */
        public boolean selectItem(View newSelection) {
            if (selectedView == newSelection) {
                return false;
            }

            if (selectedView != null) {
                selectedView.setSelected(false);
                selectedView.setActivated(false);
            }

            selectedView = newSelection;
            if (selectedView != null) {
                selectedView.setSelected(true);
                selectedView.requestFocus();
                selectedView.setActivated(isFocused());
            }

            if (selectedView == null) { // 清空或没有选中
                selectedPosition = -1;
            }
            return true;
        }

        /**
         * When the scroll view itself is focused, up and down resolve to the current item. Left
         * and right search from that item across the root view, and anything else falls back to
         * the ScrollView default.
         */
        @Override
        public View focusSearch(int direction) {
            switch (direction) {
            case FOCUS_UP:
                return selectedView;
            case FOCUS_DOWN:
                return selectedView;
            case FOCUS_LEFT:
            case FOCUS_RIGHT:
                if (selectedView != null) {
                    View result = FocusFinder.getInstance().findNextFocus(
                            (ViewGroup) getRootView(), selectedView, direction);
                    if (result != null) {
                        return result;
                    }
                }
                break;
            default:
                break;
            }
            return super.focusSearch(direction);
        }

        /**
         * Arrow keys scroll at most one item height at a time, and not at all without a selection.
         */
        @Override
        public int getMaxScrollAmount() {
            if (container.getChildCount() == 0) {
                return 0;
            }
            if (selectedView != null) {
                return selectedView.getHeight();
            }
            return 0;
        }

        @Override
        protected void onFocusChanged(boolean gainFocus, int direction,
                Rect previouslyFocusedRect) {
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
            // The selected item is marked activated only while the list holds focus, which matches
            // what selectItem sets.
            if (selectedView != null) {
                selectedView.setActivated(gainFocus);
            }
        }

        @Override
        public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
            // Passes focus on to the selected item first, so entering the list lands on that item
            // rather than on the first one.
            if (selectedView != null
                    && selectedView
                            .requestFocus(direction, previouslyFocusedRect)) {
                return true;
            }
            return super.requestFocus(direction, previouslyFocusedRect);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // Applies a position that was stored while the view had no size. For example,
            // setSelectedIndex(5) before the first layout only saves 5. Here child 5 is then
            // selected and the list scrolls to its top, which would otherwise happen only with
            // focus.
            if (selectedPosition >= 0 && selectedPosition < container.getChildCount()) {
                View currentSelection = container.getChildAt(selectedPosition);
                if (selectItem(currentSelection)) {
                    // 强制滚动； 默认只有在FOCUS时才滚动；
                    scrollTo(0, currentSelection.getTop());
                }
            }
        }

        public void setSelectedPosition(int index) {
            selectedPosition = index;
        }
    }

    /**
     * 外层和子层切换对应一个独立窗口
     */
    private class MenuGroup implements View.OnClickListener {
        /**
         * Index of the root group whose children this list shows, copied from the root list at
         * each rebuild.
         */
        int selectedGroupIndex = -1;
        int selectedIndex = -1;
        /**
         * Used by the sub list only: the root index its items were last rebuilt for, compared with
         * the current root index to decide whether to rebuild.
         */
        int selectedSubIndex = -1;
        boolean isSub;
        private MenuScrollView layout;

        public MenuGroup(boolean isSub) {
            this.isSub = isSub;
        }

        public MenuGroup() {
            this(false);
        }

        @Override
        public String toString() {
            return "[isSub = " + isSub + ",layout = " + layout + "]";
        }

        public MenuScrollView getLayout() {
            // The list is built on first request and filled at once, so callers never get an
            // unfilled new list while an adapter is set.
            if (layout == null) {
                layout = new MenuScrollView(getContext(), this);
                refreshItems();
            }
            return layout;
        }

        public void refreshItems() {
            if (layout == null) {
                return;
            }
            // Old items always go back to the pool first, so a missing adapter leaves an empty
            // list.
            recycleItems();
            if (adapter == null) {
                return;
            }
            int newSelection;
            int count;
            // Both lists read the root selection here; for the sub list it decides which group's
            // children to load.
            selectedGroupIndex = rootGroup.selectedIndex;
            if (isSub) {
                count = adapter.getChildCount(selectedGroupIndex);
                newSelection = adapter.getChildSelectedIndex(selectedGroupIndex);
            } else { // 一层是有分组
                count = adapter.getItemCount();
                newSelection = adapter.getDefaultSelection();
            }
            
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    View item;
                    if (isSub) {
                        item = getChildView(selectedGroupIndex, i);
                        // Sub items get no click handler, so a child is picked through focus
                        // alone.
                        item.setOnClickListener(null);
                    } else {
                        item = getGroupView(i);
                        // The tag carries the item's position, which onClick reads back in the
                        // single-group case.
                        item.setOnClickListener(this);
                        item.setTag(i);
                    }
                    // Each item selects its own index when it gains focus, so moving focus is how
                    // the selection changes.
                    bindFocusListener(item, i);
                    layout.addItem(item);
                }
            }

            setSelectedIndex(newSelection);
        }

        public void recycleItems() {
            if (layout == null) {
                return;
            }

            // Clearing first removes the selected and activated states from the old item before it
            // enters the pool.
            layout.selectItem(null); // 清空选择项
            View item;
            for (int i = 0; i < layout.getItemCount(); i++) {
                item = layout.getItemAt(i);
                item.setOnClickListener(null);
                // Views from both lists land in the same pool, so the adapter may get a child view
                // back as oldView for a group item, and the reverse.
                recycledViews.add(item);
            }
            layout.clearItems();
        }

        // 如果是子菜单，那么，只能有该mode下有效才设置成功
        public void setSelectedIndex(int newSelection) {
            // A new root index at once pushes that group's stored child index into the sub list.
            if (!isSub) { // 子层要联动
                if (selectedIndex != newSelection) {
                    selectedIndex = newSelection;
                    subGroup.setSelectedIndex(adapter
                            .getChildSelectedIndex(selectedIndex));
                }
            } else { // 无法直接在子层改变选项，之前发生的分组中改变后会有记录
                int currentGroupIndex = rootGroup.selectedIndex;
                // If the root index differs from the one the sub items were built for and the sub
                // list is visible, the items are rebuilt instead. refreshItems calls this method
                // again, and because the indexes now match it carries on normally. For example, if
                // the root moves from 0 to 2 while the sub list is shown, selectedSubIndex becomes
                // 2, group 2's children load and their default child is selected.
                if (currentGroupIndex != selectedSubIndex && isSubLevelShown()) {// 说明还没有刷新过/子层显示才联动刷新
                    selectedSubIndex = currentGroupIndex;
                    refreshItems();
                    return;
                }
                if (selectedIndex != newSelection
                        || selectedGroupIndex != currentGroupIndex) {
                    selectedGroupIndex = currentGroupIndex;
                    selectedIndex = newSelection;
                    // Listeners hear only of real changes where both a group and an item are
                    // chosen; -1 on either side is not reported.
                    if (callback != null && selectedGroupIndex != -1
                            && newSelection != -1) {
                        callback.onSelectionChanged(GroupMenusLayout.this,
                                getCurrentLevel(), selectedGroupIndex, newSelection);
                    }
                }
            }
            MenuScrollView scrollView = layout;
            if (scrollView != null) {
                scrollView.setSelectedPosition(selectedIndex);
                // Without a size the item cannot be scrolled to, so only the position is stored
                // and onLayout applies it later. An index past the end finds no child and clears
                // the selection.
                if (scrollView.getWidth() <= 0 || scrollView.getHeight() <= 0) {
                    return;
                }
                // 赋值肯定是所处的mode下的
                scrollView.selectItem(scrollView.getItemAt(selectedIndex));
            }
        }

        @Override
        public void onClick(View v) {
            // With several groups but no children for the chosen one, a click does nothing.
            if (!isSub // 外层
                    && adapter.getGroupCount() > 1 // 分组数大于1（即可能有子项）
                    && adapter.getChildCount(selectedIndex) > 0) { // 子项数量大于0
                subGroup.setSelectedIndex(adapter
                        .getChildSelectedIndex(selectedIndex));
                switchToGroup(subGroup);
            } else if (!isSub && adapter.getGroupCount() == 1) {
                int index = -1;
                // A missing or non-numeric tag leaves index at -1, and selecting -1 clears the
                // list's selection.
                try {
                    index = Integer.parseInt(v.getTag().toString());
                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "index: " + index);
                }
                setSelectedIndex(index);
            }
        }

        private void bindFocusListener(View itemView, final int index) {
            itemView.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        setSelectedIndex(index);
                    }
                }
            });
        }
    }

    private MenuAdapter adapter = null;
    private DataChangeObserver dataObserver = new DataChangeObserver();
    /**
     * Pool of detached item views shared by both lists. obtainRecycledView takes views from the
     * front and returns null once the pool is empty.
     */
    private List<View> recycledViews = new LinkedList<>();

    private MenuGroup rootGroup = new MenuGroup();
    private MenuGroup subGroup = new MenuGroup(true);
    private MenuGroup currentGroup = null;
    
    /**
     * 子菜单选中项变化时的回调
     */
    private SelectionListener callback = null;

    /**
     * True only while switchToGroup swaps a list, and getRootView returns null during that window.
     */
    private boolean switchingLevel = false;

    public void setCallback(SelectionListener callback) {
        this.callback = callback;
    }
    
    public GroupMenusLayout(Context context) {
        super(context);
    }

    public GroupMenusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final LEVEL getCurrentLevel(){
        return (currentGroup == subGroup) ? LEVEL.TWO : LEVEL.ONE;
    }
    
    public void setAdapter(MenuAdapter adapter) {
        // Setting the same adapter again is ignored, so it does not force a refresh.
        if (this.adapter != adapter) { // 避免重复
            if (this.adapter != null) {
                this.adapter.unregisterObserver(dataObserver);
            }
            this.adapter = adapter;
            if (adapter != null) {
                adapter.registerObserver(dataObserver);
            }
            onDataChanged();
        }
    }

    private View obtainRecycledView() {
        return recycledViews.size() == 0 ? null : recycledViews.remove(0);
    }

    /**
     * Allowed moves are to null from anywhere, which clears the frame; from nothing only to the
     * root; from the sub list only back to the root; and from the root only to the sub list. Any
     * other request, including the current group, returns false and changes nothing.
     */
    private boolean switchToGroup(MenuGroup group) {
        if (currentGroup == group) {
            return false;
        }
        if (group == null) {
            removeAllViews();
            currentGroup = group;
            return true;
        }

        if (currentGroup == null) {// 还没有设置过group
            if (group != rootGroup) {
                return false;
            }
            currentGroup = rootGroup;
            removeAllViews();
            addView(group.getLayout());
            return true;
        }

        if (isSubLevelShown()) {
            if (group == rootGroup) {
                switchingLevel = true;
                removeAllViews();
                addView(group.getLayout());
                switchingLevel = false;
                currentGroup = rootGroup;
                return true;
            } else {
                return false;
            }
        }

        // 向下设置的条件
        if (group == subGroup) {
            switchingLevel = true;
            removeAllViews();
            addView(subGroup.getLayout());
            switchingLevel = false;
            currentGroup = subGroup;
            // Reapplying the stored index lets the sub list rebuild for a root group chosen while
            // it was hidden, now that isSubLevelShown is true.
            subGroup.setSelectedIndex(subGroup.selectedIndex);
            return true;
        }
        return false;
    }

    /**
     * 数据变化时清空内容，并按适配器的状态重新显示菜单
     */
    private void onDataChanged() {
        LOG.logDebug("performDataChange ");

        MenuGroup oldGroup = currentGroup;
        // The frame is emptied and currentGroup becomes null before anything is rebuilt, so the
        // switch to the root below starts from nothing.
        switchToGroup(null); // 清空内容

        if (adapter == null || adapter.getItemCount() == 0) {
            // 不管子菜单有没有，因为父也没有
            return;
        }

        LEVEL level;
        if (!adapter.hasSelection()) {// 没有父选项，别的都无效了
            level = adapter.getLevel();
            // After the clear, the switch to the root succeeds. A newly created root list is
            // already filled inside getLayout, so only a list kept from before needs an explicit
            // refresh.
            boolean hadRootLayout = rootGroup.layout != null;

            // 没有切换过group
            if (!switchToGroup(rootGroup) || hadRootLayout) {
                // 强制刷新
                rootGroup.refreshItems();
            }
            // The sub list is reused the same way, so its items are rebuilt too.
            subGroup.refreshItems();
            // 根据外层选中项，设置子层选中项
            subGroup.setSelectedIndex(adapter
                    .getChildSelectedIndex(rootGroup.selectedIndex));
            // 如果没有设置没有切换过group，将强制显示到level，否则无效（因为可能是外层和子层的分组不同，没有可以的group）
            if (oldGroup == null && level == LEVEL.TWO) {
                // The adapter's level is honoured only when no list was shown before, such as for
                // the first adapter.
                switchToGroup(subGroup);
            }
        } else {
            // Only the sub list is rebuilt, and only while it is visible and still shows the group
            // the adapter reports as selected.
            if (isSubLevelShown()) {
                if (rootGroup.selectedIndex != adapter.getSelectedGroup()) {
                    return; // 外层直接无效
                } else {
                    // 刷新子目录
                    subGroup.refreshItems();
                }
            }
        }
    }

    private boolean isSubLevelShown() {
        return currentGroup == subGroup;
    }

    private View getGroupView(int index) {
        // Both lists pass the root container as parent, so a request from the sub list also
        // creates the root list on first use.
        return adapter.getGroupView(rootGroup.getLayout().container, index,
                obtainRecycledView());
    }

    private View getChildView(int groupIndex, int index) {
        return adapter.getChildView(rootGroup.getLayout().container,
                groupIndex, index, obtainRecycledView());
    }

    @Override
    public View getRootView() {
        // Returning null while switching means that any lookup of the root view during
        // removeAllViews or addView finds none.
        return switchingLevel ? null : super.getRootView();
    }

    public interface SelectionListener {
        /**
         * Called by the sub list only, with the current level, the root group index and the child
         * index.
         */
        public void onSelectionChanged(GroupMenusLayout parent, GroupMenusLayout.LEVEL Level, int group, int index);
    }
}
