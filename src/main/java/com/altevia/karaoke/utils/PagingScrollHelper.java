/*
 * Snaps a RecyclerView to whole pages, each one view width or height long, and reports the page
 * reached to an optional page-change listener. setUpRecycleView installs three nested listeners
 * that share this object's fields. onScrolled accumulates the scroll position into
 * offsetX/offsetY, the touch listener records the gesture's start position, and on idle the scroll
 * listener decides whether to advance or snap back, then calls onFling. onFling turns a velocity
 * into a target page and scrolls there, either at once when time is 0 or through a reused
 * ValueAnimator. setUpRecycleView must run before any other method, since they read mRecyclerView.
 */
package com.altevia.karaoke.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.bean.interfaces.PagingScrollHelperInterface;
import com.altevia.karaoke.bean.interfaces.onPageChangeListener;

/**
 * Page index and page count come from pixel offsets divided by the view size, so every page is
 * assumed to be exactly one view width (horizontal) or height (vertical).
 */
public class PagingScrollHelper implements PagingScrollHelperInterface {
    /**
     * NULL is set when the layout manager scrolls in neither direction; flinging and idle snapping
     * then do nothing.
     */
    public enum ORIENTATION {
        HORIZONTAL, VERTICAL, NULL
    }

    public ORIENTATION mOrientation = ORIENTATION.HORIZONTAL;

    RecyclerView mRecyclerView = null;
    /**
     * Scroll offsets captured at the start of a gesture or after a page change; getStartPageIndex
     * divides them by the view size to get the base page for the next move.
     */
    int startY = 0;
    int startX = 0;
    /**
     * Created on the first animated page change and reused afterwards, so its update and end
     * listeners are added only once.
     */
    ValueAnimator mAnimator = null;
    onPageChangeListener mOnPageChangeListener;


    private MyOnScrollListener mOnScrollListener = new MyOnScrollListener();
    private MyOnFlingListener mOnFlingListener = new MyOnFlingListener();

    /**
     * Running scroll position built from onScrolled deltas rather than read from the view, and
     * clamped there to the valid page range.
     */
    private int offsetY = 0;
    private int offsetX = 0;

    /**
     * Duration in milliseconds for the next page change: 0 jumps at once, and the touch listener
     * sets it to 200 so a fling that follows a touch animates.
     */
    private int time = 0;
    /**
     * True while a page change is in progress, so the idle handler and the touch listener leave it
     * alone.
     */
    private boolean isScroll = false;
    private MyOnTouchListener mOnTouchListener = new MyOnTouchListener();

    /**
     * Lets only the first touch event of a gesture record the start position.
     */
    private boolean firstTouch = true;

    /**
     * Calls updateLayoutManger, which sets the orientation and zeroes every offset, so it must
     * come after the view is stored.
     */
    @Override
    public void setUpRecycleView(RecyclerView recycleView) {
        if (recycleView == null) {
            throw new IllegalArgumentException("recycleView must be not null");
        }
        mRecyclerView = recycleView;
        //add onScrollListener
        recycleView.setOnScrollListener(mOnScrollListener);
        recycleView.setOnFlingListener(mOnFlingListener);
        recycleView.setOnTouchListener(mOnTouchListener);
        updateLayoutManger();
    }


    public class MyOnFlingListener extends RecyclerView.OnFlingListener {

        /**
         * Velocity values -1 and 1 are codes for the first and last page; any other value moves
         * one page by its sign, wrapping round at both ends, and 0 keeps the start page.
         */
        @Override
        public boolean onFling(int velocityX, int velocityY) {
            isScroll = true;
            //这里要处理4种情况
            //1.竖直， 正速度，负速度
            //2.水平，正速度，负速度
            if (mOrientation == ORIENTATION.NULL) {
                return false;
            }
            if (mRecyclerView.getAdapter() == null) {
                return false;
            }
            int itemCount = mRecyclerView.getAdapter().getItemCount();

            //根据当前速度计算应该滚动到哪一个position

            int nextPage = getStartPageIndex();
            int currentOffset = 0;
            int targetOffset = 0;
            if (mOrientation == ORIENTATION.HORIZONTAL) {
                //offsetX是滚动的位置
                currentOffset = offsetX;
                // Example with 5 items and start page 4: velocityX 1000 gives nextPage 5, which is
                // not below 5, so it wraps to page 0.
                switch (velocityX) {
                    case -1:
                        nextPage = 0;
                        break;
                    case 1:
                        nextPage = itemCount - 1;
                        break;
                    default:
                        if (velocityX < 0) {
                            nextPage--;
                            if (nextPage < 0) {
                                nextPage = itemCount - 1;
                            }
                        } else if (velocityX > 0) {
                            nextPage++;
                            if (nextPage >= itemCount) {
                                nextPage = 0;
                            }
                        }
                        break;
                }
                // Example: page 2 on a 1080-pixel-wide view gives targetOffset 2160.
                targetOffset = nextPage * mRecyclerView.getWidth();
            } else if (mOrientation == ORIENTATION.VERTICAL) {
                //offsetY是滚动的位置
                currentOffset = offsetY;
                // A velocityY of -1 means first page and 1 means last page; otherwise its sign
                // moves one page, with the same wraparound.
                if (velocityY == -1) {
                    nextPage = 0;
                } else if (velocityY == 1) {
                    nextPage = itemCount - 1;
                } else if (velocityY < 0) {
                    nextPage--;
                    if (nextPage < 0) {
                        nextPage = itemCount - 1;
                    }
                } else if (velocityY > 0) {
                    nextPage++;
                    if (nextPage >= itemCount) {
                        nextPage = 0;
                    }
                }
                targetOffset = nextPage * mRecyclerView.getHeight();
            }
            // With no items, a backward move can leave nextPage at -1, which this clamp turns into
            // offset 0.
            if (targetOffset < 0) {
                targetOffset = 0;
            }
            // Immediate path: scroll by the gap in one step, then stop any remaining motion and
            // record the new start so the next gesture measures from this page.
            if (time == 0) {
                int dis = targetOffset - currentOffset;
                if (mOrientation == ORIENTATION.VERTICAL) {
                    mRecyclerView.scrollBy(0, dis);
                } else {
                    mRecyclerView.scrollBy(dis, 0);
                }
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageChange(getPageIndex());
                }

                mRecyclerView.stopScroll();
                startY = offsetY;
                startX = offsetX;
                isScroll = false;
            } else {
                if (mAnimator == null) {
                    mAnimator = new ValueAnimator().ofInt(currentOffset, targetOffset);
                    mAnimator.setDuration(time);
                    // Each frame scrolls only the gap between the animated value and the offset
                    // that onScrolled has already counted, so the position follows the animation
                    // without running past it.
                    mAnimator.addUpdateListener(animation -> {
                        int value = (int) animation.getAnimatedValue();
                        if (mOrientation == ORIENTATION.VERTICAL) {
                            int dis = value - offsetY;
                            mRecyclerView.scrollBy(0, dis);
                        } else {
                            int dis = value - offsetX;
                            mRecyclerView.scrollBy(dis, 0);
                        }
                    });

                    mAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            isScroll = false;
                            if (mOnPageChangeListener != null) {
                                mOnPageChangeListener.onPageChange(getPageIndex());
                            }
                            mRecyclerView.stopScroll();
                            startY = offsetY;
                            startX = offsetX;

                        }
                    });
                } else {
                    // Reuse the animator by cancelling the current run and retargeting it from the
                    // present offset.
                    mAnimator.cancel();
                    mAnimator.setIntValues(currentOffset, targetOffset);
                }
                mAnimator.start();
            }
            return true;
        }
    }

    public class MyOnScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Runs when a drag without fling settles: dragging past half a page moves one page,
         * anything less snaps back to the start page, and time is forced to 0 so the snap is
         * immediate.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            int velocity = -1;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (mOrientation == ORIENTATION.NULL) {
                    return;
                }
                if (isScroll) {
                    return;
                }
                if (mRecyclerView.getAdapter() == null) {
                    return;
                }
                int itemCount = recyclerView.getAdapter().getItemCount();
                if (itemCount <= 0) {
                    return;
                }
                boolean isNeedChangePage = false;
                if (mOrientation == ORIENTATION.VERTICAL) {
                    isNeedChangePage = Math.abs(offsetY - startY) > recyclerView.getHeight() / 2;
                    if (isNeedChangePage) {
                        // Example: height 1000, startY 0, offsetY 600; 600 exceeds 500, so the
                        // velocity is 1000 and onFling moves from page 0 to page 1, scrolling by
                        // 400.
                        velocity = offsetY - startY >= 0 ? 1000 : -1000;
                        int nextPage = calculateCurrentPageVertical(recyclerView);
                        // Vertically, pushing past the last page sends -1 (go to first page) and
                        // pulling before the first sends 1 (go to last), so the pages wrap round.
                        if (nextPage == itemCount - 1 && velocity > 0) {
                            velocity = -1;
                        } else if (nextPage == 0 && velocity < 0) {
                            velocity = 1;
                        }
                    } else {
                        // A velocity of 0 matches no branch in onFling, so the target stays at the
                        // start page and the view snaps back.
                        velocity = 0;
                    }
                    time = 0;
                    mOnFlingListener.onFling(0, velocity);
                } else {
                    isNeedChangePage = Math.abs(offsetX - startX) > recyclerView.getWidth() / 2;
                    if (isNeedChangePage) {
                        velocity = offsetX - startX >= 0 ? 1000 : -1000;
                        int nextPage = calculateCurrentPageHorizontal(recyclerView);
                        // Horizontally the codes are the other way round, so pushing past either
                        // end stays on that end page.
                        if (nextPage == itemCount - 1 && velocity > 0) {
                            velocity = 1;
                        } else if (nextPage == 0 && velocity < 0) {
                            velocity = -1;
                        }
                    } else {
                        velocity = 0;
                    }
                    time = 0;
                    mOnFlingListener.onFling(velocity, 0);
                }
            }
        }


        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // Both axes are summed before the item check, so offsets keep counting even when the
            // adapter is empty.
            offsetY += dy;
            offsetX += dx;
            int itemCount = recyclerView.getAdapter().getItemCount();
            if (itemCount <= 0) {
                return;
            }
            if (mOrientation == ORIENTATION.VERTICAL) {

                // The last page begins at (itemCount - 1) sizes; example: 5 items of height 1000
                // cap offsetY at 4000.
                int maxOffset = (itemCount - 1) * recyclerView.getHeight();
                if (offsetY < 0) {
                    offsetY = 0;
                }
                if (offsetY > maxOffset) {
                    offsetY = maxOffset;
                }

            } else {
                int maxOffset = (itemCount - 1) * recyclerView.getWidth();
                if (offsetX < 0) {
                    offsetX = 0;
                }
                if (offsetX > maxOffset) {
                    offsetX = maxOffset;
                }
            }
        }

        /**
         * 竖直滚动计算当前页
         */
        private int calculateCurrentPageVertical(RecyclerView recyclerView) {
            int recyclerViewH = recyclerView.getHeight();
            if (recyclerViewH == 0)
                return 0;
            //这里如果是整数除以整数，结果直接向下取整，所以这里四舍五入
            int currentPage = (int) Math.floor((offsetY / ((double) recyclerViewH)) + 0.5);
            // Rounds to the nearest page, then clamps to the item range; example: offsetY 1499
            // with height 1000 gives floor(1.999) = 1, and 1500 gives 2.
            int totalPage = recyclerView.getAdapter().getItemCount();
            if (currentPage < 0) {
                currentPage = 0;
            }
            if (currentPage >= totalPage) {
                currentPage = totalPage - 1;
            }
            return currentPage;
        }

        /**
         * 横向滚动计算当前页
         */
        private int calculateCurrentPageHorizontal(RecyclerView recyclerView) {
            int recyclerViewW = recyclerView.getWidth();
            if (recyclerViewW == 0)
                return 0;
            // Same rounding and clamping as the vertical case, using offsetX and the width.
            int currentPage = (int) Math.floor((offsetX / ((double) recyclerViewW)) + 0.5);
            int totalPage = recyclerView.getAdapter().getItemCount();
            if (currentPage < 0) {
                currentPage = 0;
            }
            if (currentPage >= totalPage) {
                currentPage = totalPage - 1;
            }
            return currentPage;
        }
    }

    /**
     * 记录触摸开始时的滚动位置，并把之后的翻页设为动画滚动
     */
    public class MyOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns false on every path so the RecyclerView still receives and handles the touch
            // itself.
            if (isScroll) {
                return false;
            }
            if (firstTouch) {
                firstTouch = false;
                startY = offsetY;
                startX = offsetX;
            }
            // Re-arming firstTouch on up or cancel makes the next gesture record a fresh start
            // position.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                //恢复原状
                firstTouch = true;
            }
            // Every touch marks the next page change as animated; the idle handler resets this to
            // 0 before it snaps.
            time = 200;
            return false;
        }
    }

    @Override
    public void updateLayoutManger() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            // Vertical is checked first, so a layout manager that scrolls both ways counts as
            // vertical.
            if (layoutManager.canScrollVertically()) {
                mOrientation = ORIENTATION.VERTICAL;
            } else if (layoutManager.canScrollHorizontally()) {
                mOrientation = ORIENTATION.HORIZONTAL;
            } else {
                mOrientation = ORIENTATION.NULL;
            }
            //注销动画
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            // The offsets are reset because they are counted from deltas and no longer match a new
            // layout; nothing happens when there is no layout manager.
            startX = startY = offsetX = offsetY = 0;
        }
    }


    /****************************************公共方法*********************************/
    public int getPageCount() {
        // Total scroll range divided by the visible extent, using integer division; example: range
        // 5000 and extent 1000 give 5 pages. A vertical view whose extent is 0 falls through to
        // the horizontal figures.
        if (mRecyclerView != null) {
            if (mOrientation == ORIENTATION.NULL) {
                return 0;
            }
            if (mOrientation == ORIENTATION.VERTICAL && mRecyclerView.computeVerticalScrollExtent() != 0) {
                return mRecyclerView.computeVerticalScrollRange() / mRecyclerView.computeVerticalScrollExtent();
            }
            if (mRecyclerView.computeHorizontalScrollExtent() != 0) {
                return mRecyclerView.computeHorizontalScrollRange() / mRecyclerView.computeHorizontalScrollExtent();
            }
        }
        return 0;
    }

    @Override
    public void scrollToPosition(int position) {
        // onFling(0, 0) targets the start page. It creates the animator only when time is
        // non-zero, so when time is 0 the animator stays null and the block below is skipped.
        if (mAnimator == null) {
            mOnFlingListener.onFling(0, 0);
        }
        if (mAnimator != null) {
            int currentOffset = mOrientation == ORIENTATION.VERTICAL ? offsetY : offsetX;
            int targetOffset = mOrientation == ORIENTATION.VERTICAL ? position * mRecyclerView.getHeight() :
                    position * mRecyclerView.getWidth();
            if (currentOffset != targetOffset) {
                mAnimator.setIntValues(currentOffset, targetOffset);
                mAnimator.start();
            }
        }
    }

    /**
     * Immediate page change using the onFling codes: a 0 argument becomes -1, meaning first page;
     * example: changePage(0, 0) jumps to page 0.
     */
    @Override
    public void changePage(int scroll_X, int scroll_Y) {
        time = 0;
        int x = scroll_X == 0 ? -1 : scroll_X;
        int y = scroll_Y == 0 ? -1 : scroll_Y;
        mOnFlingListener.onFling(x, y);
    }

    public void changePage2(int scroll_X, int scroll_Y) {
        time = 0;
        // A 0 X argument only zeroes the tracked and start X offsets without moving the view;
        // otherwise both values go to onFling unchanged.
        if (scroll_X == 0) {
            startX = offsetX = 0;
        } else {
            int x = scroll_X == 0 ? -1 : scroll_X;
            int y = scroll_Y;
            mOnFlingListener.onFling(x, y);
        }
    }

    /**
     * Integer division rounds down, unlike the rounding in the scroll listener; example: offsetX
     * 1999 with width 1000 gives page 1. It returns 0 while either dimension is 0.
     */
    public int getPageIndex() {
        if (mRecyclerView.getHeight() == 0 || mRecyclerView.getWidth() == 0) {
            return 0;
        }

        if (mOrientation == ORIENTATION.VERTICAL) {
            return offsetY / mRecyclerView.getHeight();
        } else {
            return offsetX / mRecyclerView.getWidth();

        }
    }

    /**
     * Zeroes only the tracked offset, not the view's real scroll, so later page math counts from
     * the current position as if it were 0.
     */
    @Override
    public void setOffsetX() {
        offsetX = 0;
    }

    public void setOffsetY() {
        offsetY = 0;
    }

    /**
     * Same rule as getPageIndex but applied to the offsets recorded at gesture start, which
     * onFling uses as its base page.
     */
    private int getStartPageIndex() {
        if (mRecyclerView.getHeight() == 0 || mRecyclerView.getWidth() == 0) {
            return 0;
        }

        if (mOrientation == ORIENTATION.VERTICAL) {
            return startY / mRecyclerView.getHeight();
        } else {
            return startX / mRecyclerView.getWidth();

        }
    }

    @Override
    public void setOnPageChangeListener(onPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }
}
