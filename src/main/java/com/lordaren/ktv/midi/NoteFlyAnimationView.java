/*
 * Animates note bitmaps that fly from a start point toward an end point, only where
 * PerformanceUtil reports a high-end device. spawnNote accepts a note only on the main thread and
 * at most once per second, and gives it one of two keyframe templates at random. Each template
 * step holds a progress and a sideways offset as percentages, plus rotation, scale and alpha. A
 * repeating TaskScheduler callback is started by spawning and cancelled on detach. It posts to the
 * UI thread, advances every note one keyframe per tick, drops finished notes and invalidates;
 * onDraw then renders each note's current pose.
 */
package com.lordaren.ktv.midi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.buildaar.R;
import com.lordaren.ktv.midi.animation.AnimationNode;
import com.lordaren.ktv.midi.animation.Keyframe;
import com.lordaren.ktv.midi.animation.KeyframeList;
import com.lordaren.ktv.midi.intonation.IntonationViewer;
import com.lordaren.ktv.midi.util.DensityUtil;
import com.lordaren.ktv.midi.util.PerformanceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public class NoteFlyAnimationView extends View {

    /**
     * Per-note state. spawnNote stores the start point in scaleX/scaleY, the end point in
     * translateX/translateY, the template index in kind and the step in count. The computed pose
     * for drawing goes into keyframe.
     */
    private final static class NoteFlyItem extends AnimationNode {

    }


    /**
     * buildNoteTemplates replaces this list with two templates, and each note's kind indexes into
     * it.
     */
    private ArrayList<KeyframeList> noteTemplates = new ArrayList<KeyframeList>();   // 音符模版(歌一个唱的音符涉及到多种表现形式)。
    private final LinkedList<NoteFlyItem> activeNotes = new LinkedList<NoteFlyItem>(); // 正在移动的音符列表。
    private boolean timerRunning;   // 定时器是否日打开
    private Random random;          // 随机器
    private final int maxNotes = 100;
    /**
     * spawnNote compares this with IntonationViewer.getSysTime to allow at most one spawn per
     * second.
     */
    private long lastSpawnTime = 0L;          // 上次产生音符的时间。
    /**
     * Full sideways travel in pixels (32dp); a keyframe left value of 100 shifts the note by all
     * of it.
     */
    private final int travelDistance;           // 音符横向偏移的距离。
    private final Paint paint = new Paint();   // 绘图的画笔
    private final Matrix matrix = new Matrix(); // 旋转，平移和缩放矩阵
    public Bitmap noteBitmap;                   // 音符位图。

    /**
     * Resources are skipped in the layout editor, where onDraw also returns early.
     */
    public NoteFlyAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        travelDistance = DensityUtil.dpToPx(ApplicationContextHolder.getContext(),32.0);
        if (!isInEditMode()) {
            initResources();
        }
    }

    /**
     * 创建一个新的音符运动实例。
     * @param beginx        起点坐标x
     * @param beginy        起点坐标y
     * @param endx      终点坐标x
     * @param endy      终点坐标y
     */
    public void spawnNote(int beginx, int beginy, int endx, int endy) {
        // This is the same check as in initResources, which skips creating random and the
        // templates when it fails, so spawning stops here as well.
        if (!PerformanceUtil.isHigh()) {
            return;
        }
        // startUpdateTimer returns at once when timerRunning is set, so calling it on every spawn
        // attempt schedules the callback only once.
        startUpdateTimer();

        // Calls from other threads are dropped, so activeNotes is only touched on the UI thread.
        long tid = Thread.currentThread().getId();
        long uiTid = Looper.getMainLooper().getThread().getId();
        if(tid != uiTid) {
            return;
        }

        long time = IntonationViewer.getSysTime();
        // For example, a spawn at time 5000 blocks further spawns until the clock reads 6000.
        if(time - lastSpawnTime < 1000L) {  //间隔1秒再显示。
            return;
        }
        // Makes room before adding: if more than ten notes are active, all of them are cleared at
        // once.
        trimActiveNotes();
        lastSpawnTime = time;
        NoteFlyItem item = new NoteFlyItem();
        // Picks template 0 or 1, since two templates are built.
        item.kind = random.nextInt(noteTemplates.size());
        item.count = 0;
        item.scaleX = beginx;
        item.scaleY = beginy;
        item.translateX = endx;
        item.translateY = endy;
        // The first pose is computed at once, so the note can be drawn before the first tick.
        item.keyframe = new Keyframe();
        updateNotePosition(item);
        activeNotes.add(item);
    }


    /**
     * Reads the pose written by updateNotePosition. right is the rotation in degrees, bottom is a
     * uniform scale, duration is the paint alpha, and left/top give the position of the bitmap's
     * centre.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            return;
        }
        Bitmap bitmap = noteBitmap;
        if (bitmap == null) {
            return;
        }
        final int offsetX = bitmap.getWidth() / 2;          // 绘图时，显示原点的偏移（这里取位图的中心点）
        final int offsetY = bitmap.getHeight() / 2;          // 绘图时，显示原点的偏移（这里取位图的中心点）

        final Matrix matrix = this.matrix;
        final Paint paint = this.paint;
        for (NoteFlyItem fly : activeNotes) {
            matrix.reset();
            // Reset for each note, so one note's alpha and transform do not carry into the next.
            paint.reset();
            Keyframe beizerdata = fly.keyframe;
            paint.setAlpha(beizerdata.duration);  // 透明度
            // Rotation and scale pivot on the bitmap centre; the translation then moves that
            // centre onto (left, top).
            matrix.postRotate(beizerdata.right, offsetX, offsetY);
            matrix.postScale(beizerdata.bottom, beizerdata.bottom, offsetX, offsetY);
            matrix.postTranslate(beizerdata.left - offsetX, beizerdata.top-offsetY);
            canvas.drawBitmap(noteBitmap, matrix, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        KtvLog.logInfo("NoteFlyAnimationView", "onDetachedFromWindow begin.");
        super.onDetachedFromWindow();
        // Stops the scheduler from firing for a detached view; the next spawnNote starts it again.
        stopUpdateTimer(); // 关闭定时器。
        KtvLog.logInfo("NoteFlyAnimationView", "onDetachedFromWindow end.");
    }

    /**
     * 初始化资源
     */
    private void initResources() {
        // If decoding runs out of memory, noteBitmap stays null and onDraw draws nothing, though
        // notes are still tracked and advanced.
        if (!PerformanceUtil.isHigh()) {
            return;
        }

        random = new Random();

        try {
            noteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.note);
        } catch (OutOfMemoryError err) {
            KtvLog.logError("NoteFlyAnimationView", "加载飞音符图片oom--by sampleuser.");
        }

        buildNoteTemplates();
    }


    // 初始化贝塞尔数组里面的数据。
    private void buildNoteTemplates() {

        // Builds two templates of 19 keyframes each. In both, the top column climbs from 5 to 100,
        // giving the progress toward the end point. The left column rises and falls back (peaking
        // at 100 in the first template and 50 in the second), which gives a sideways arc. Rotation
        // mostly steps by 36 degrees, since 3600 / 100 is integer 36. Alpha rises from 10 to 255
        // over the first six steps.
        noteTemplates = new ArrayList<KeyframeList>();
        KeyframeList keyframes;

        // 第一组数据
        keyframes = new KeyframeList();
        noteTemplates.add(keyframes);

        // x,  y, 旋转，缩放，透明度
        keyframes.keyframes.add(new Keyframe(0, 5, 0, 0.3f, 10)); // 正在上升

        keyframes.keyframes.add(new Keyframe(25, 10, 3600 / 100, 0.5f, 70)); // 正在上升
        keyframes.keyframes.add(new Keyframe(56, 15, 7200 / 100, 0.8f, 130)); // 正在上升
        keyframes.keyframes.add(new Keyframe(62, 20, 10800 / 100, 1, 190)); // 正在上升
        keyframes.keyframes.add(new Keyframe(81, 25, 14400 / 100, 1, 250)); // 正在上升

        // 第二组数据
        keyframes.keyframes.add(new Keyframe(87, 30, 18000 / 100, 1, 255)); // 正在上升
        keyframes.keyframes.add(new Keyframe(90, 35, 21600 / 100, 1, 255)); // 正在上升
        keyframes.keyframes.add(new Keyframe(100, 40, 25200 / 100, 1, 255)); // 正在上升

        // 第三组数据
        keyframes.keyframes.add(new Keyframe(100, 45, 28800 / 100, 1, 255)); // 正在上升
        keyframes.keyframes.add(new Keyframe(100, 50, 32400 / 100, 1, 255)); // 正在上升

        keyframes.keyframes.add(new Keyframe(100, 55, 0, 1, 255)); // 正在上升
        keyframes.keyframes.add(new Keyframe(100, 60, 2 * 3600 / 100, 1, 255)); // 正在上升

        keyframes.keyframes.add(new Keyframe(100, 65, 3 * 3600 / 100, 1, 255)); // 正在上升

        // 第4组数据
        keyframes.keyframes.add(new Keyframe(90, 70, 4 * 3600 / 100, 1, 255)); // 正在上升
        keyframes.keyframes.add(new Keyframe(87, 75, 5 * 3600 / 100, 1, 200)); // 正在上升

        // 第5组数据
        keyframes.keyframes.add(new Keyframe(81, 80, 6 * 3600 / 100, 1, 200)); // 正在上升
        keyframes.keyframes.add(new Keyframe(62, 85, 7 * 3600 / 100, 1, 255)); // 正在上升

        // 第6组数据
        keyframes.keyframes.add(new Keyframe(56, 90, 8 * 3600 / 100, 1, 255)); // 正在上升
        keyframes.keyframes.add(new Keyframe(25, 100, 9 * 3600 / 100, 1, 255)); // 正在上升

        // 第二组数据
        keyframes = new KeyframeList();
        noteTemplates.add(keyframes);

        // x,  y, 旋转，缩放，透明度
        keyframes.keyframes.add(new Keyframe(0, 5, 0, 0.3f, 10)); // 正在上升

        keyframes.keyframes.add(new Keyframe(15, 10, 3600 / 100, 0.5f, 70)); // 正在上升
        keyframes.keyframes.add(new Keyframe(20, 15, 7200 / 100, 0.8f, 130)); // 正在上升
        keyframes.keyframes.add(new Keyframe(25, 20, 10800 / 100, 1, 190)); // 正在上升
        keyframes.keyframes.add(new Keyframe(30, 25, 14400 / 100, 1, 250)); // 正在上升

        // 音乐响应的第二组数据
        keyframes.keyframes.add(new Keyframe(35, 30, 18000 / 100, 1, 255)); // 正在上升
        keyframes.keyframes.add(new Keyframe(40, 35, 21600 / 100, 1, 255)); // 正在上升

        // 音乐响应的第3组数据
        keyframes.keyframes.add(new Keyframe(45, 40, 25200 / 100, 1, 255)); // 正在上升
        keyframes.keyframes.add(new Keyframe(50, 45, 28800 / 100, 1, 255)); // 正在上升

        // 音乐响应的第4组数据
        keyframes.keyframes.add(new Keyframe(45, 50, 32400 / 100, 1, 255)); // 正在上升
        keyframes.keyframes.add(new Keyframe(40, 55, 0, 1, 255)); // 正在上升

        // 音乐响应的第5组数据
        keyframes.keyframes.add(new Keyframe(35, 60, 2 * 3600 / 100, 1, 255)); // 正在上升

        keyframes.keyframes.add(new Keyframe(30, 65, 3 * 3600 / 100, 1, 255)); // 正在上升

        // 音乐响应的第6组数据
        keyframes.keyframes.add(new Keyframe(25, 70, 4 * 3600 / 100, 1, 255)); // 正在上升
        keyframes.keyframes.add(new Keyframe(20, 75, 5 * 3600 / 100, 1, 200)); // 正在上升

        // 音乐响应的第7组数据
        keyframes.keyframes.add(new Keyframe(15, 80, 6 * 3600 / 100, 1, 200)); // 正在上升
        keyframes.keyframes.add(new Keyframe(14, 85, 7 * 3600 / 100, 1, 255)); // 正在上升

        // 音乐响应的第8组数据
        keyframes.keyframes.add(new Keyframe(13, 90, 8 * 3600 / 100, 1, 255)); // 正在上升
        keyframes.keyframes.add(new Keyframe(10, 100, 9 * 3600 / 100, 1, 255)); // 正在上升

    }



    // 更新位置。
    private void updateNotePosition(NoteFlyItem fly) {
        // Interpolates linearly from start to end by the top percentage and adds the left
        // percentage of travelDistance on the x axis only. Take start (100, 200), end (300, 50), a
        // travelDistance of 64 and a keyframe with left 25 and top 10: x = 100 + 16 + 20 = 136,
        // and y = 200 − 15 = 185.
        KeyframeList keyframes = noteTemplates.get(fly.kind);
        Keyframe beizerdata = keyframes.keyframes.get(fly.count);
        Keyframe dst = fly.keyframe;

        float dstX = fly.scaleX + travelDistance * beizerdata.left / 100.0F + (fly.translateX - fly.scaleX) * beizerdata.top / 100.0F;
        float dstY = fly.scaleY + (fly.translateY - fly.scaleY) * beizerdata.top / 100.0F;

        dst.left = dstX;
        dst.top = dstY;
        dst.right = beizerdata.right;
        dst.bottom = beizerdata.bottom;
        dst.duration = beizerdata.duration;
    }

    /**
     * Clears every note, not just the oldest, when more than ten are active; it runs before each
     * spawn and after each tick.
     */
    private void trimActiveNotes() {
        if (activeNotes.size() > 10) {
            activeNotes.clear();
        }
    }

    private void startUpdateTimer() {

        // timerRunning keeps the same named task from being scheduled twice; stopUpdateTimer
        // cancels it by the same name.
        if (timerRunning) {
            return;
        }
        timerRunning = true;

        TaskScheduler.getInstance().schedule("NoteFlyAnimationViewUpdateUiTimer", 0L, 100L, frameCallback);
    }

    private void stopUpdateTimer() {
        if (!timerRunning) {
            return;
        }
        timerRunning = false;

        TaskScheduler.getInstance().cancel("NoteFlyAnimationViewUpdateUiTimer");
    }

    /**
     * Skips the tick while the view has no window token. Otherwise it posts the work to the view,
     * so notes are advanced on the UI thread that spawnNote and onDraw also use.
     */
    private final TaskScheduler.TimerCallback frameCallback = new TaskScheduler.TimerCallback() {
        @Override
        public void onTick() {
            if (getWindowToken() == null) {
                return;
            }

            post(new Runnable() {
                @Override
                public void run() {
                    if (activeNotes.isEmpty()) {
                        return;
                    }
                    for (Iterator<NoteFlyItem> it = activeNotes.iterator(); it.hasNext(); ) {
                        NoteFlyItem fly = it.next();
                        KeyframeList template = noteTemplates.get(fly.kind);  // 模板数据。
                        // Each tick moves a note one keyframe. With 19 keyframes, a note is drawn
                        // at steps 0 to 18 and removed on the nineteenth tick.
                        fly.count++;                    // 计数器加一
                        int allcount = template.keyframes.size();  // 共多少组数据
                        if (fly.count < allcount) {
                            updateNotePosition(fly); // 更新位置。
                        } else {
                            it.remove();    // 动画完成，删除节点。
                        }
                    }

                    trimActiveNotes();

                    // Called even when the last note has just been removed, so its final frame is
                    // cleared from the screen.
                    invalidate();
                }
            });

        }
    };
}
