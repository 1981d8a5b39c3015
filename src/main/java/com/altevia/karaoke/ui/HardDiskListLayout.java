/*
 * Shows a popup that lists attached USB storage entries and lets the user pick one as the
 * song-library disk or clear that choice. Construction inflates the binding, wires the click
 * handlers and the list adapter, and then sets key listeners that move D-pad focus between the
 * close button, the delete button, the saved-name label and the list. The chosen name is kept
 * through SPUtils. visible() reloads both the list and the saved name and ends with focus on the
 * close button. The inner adapter labels each entry with its capacity, and a per-device
 * configuration can replace the real size with a fixed figure.
 */
package com.altevia.karaoke.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.databinding.HardDiskListPopBinding;
import com.altevia.karaoke.utils.SPUtils;
import com.altevia.karaoke.utils.StorageUtils;
import com.altevia.karaoke.utils.ToastUtils;
import com.altevia.karaoke.utils.UsbUtils;
import com.tools.JniLibs;
import com.tools.LogTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class HardDiskListLayout extends BaseLineLayout {
    /**
     * Replaced by a new list on every upAdapter call and handed to the adapter by reference, so
     * the adapter and this field point at the same list.
     */
    private ArrayList<String> dataList = new ArrayList<>();


    private MyDiskAdapter myDiskAdapter;
    private HardDiskListPopBinding mBinding;
    private Context mContext;
    private static final String TAG="HardDiskListLayout";

    public HardDiskListLayout(Context context) {
        super(context);
        init(context);

    }

    public HardDiskListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }


    private void init(Context context) {
        // Attaching to this layout makes the popup's views its children; every later method reads
        // views through mBinding, so this must run before initView and initFocus.
        mBinding = HardDiskListPopBinding.inflate(LayoutInflater.from(context), this, true);
        mContext = context;
        initView();
        // 设置焦点转换逻辑
        initFocus();

    }

    /**
     * The three top controls consume left and right so focus cannot leave sideways. Down moves
     * into the list only when it has child views; with an empty list the key is still consumed and
     * focus stays where it is.
     */
    private void initFocus() {
        // Up is consumed with no target, so focus cannot move above the close button.
        mBinding.listCloseI.setOnKeyListener((view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
//                        删除按钮显示的时候 删除按钮获取焦点
                        if (mBinding.songLibraryDiskNameDelT.getVisibility() == View.VISIBLE){
                            mBinding.songLibraryDiskNameDelT.requestFocus();
                        }else if (mBinding.songLibraryDiskList.getChildCount() > 0) {
//                            否则就列表
                            mBinding.songLibraryDiskList.requestFocus();
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return true;
                }
            }
            // Key-up events and unlisted keys such as centre or enter fall through, so the normal
            // click still fires.
            return false;
        });


        mBinding.songLibraryDiskNameDelT.setOnKeyListener((view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
//                        上键点击焦点回到关闭按钮
                        mBinding.listCloseI.requestFocus();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
//                        下键点击焦点回到列表
                        if (mBinding.songLibraryDiskList.getChildCount() > 0) {
                            mBinding.songLibraryDiskList.requestFocus();
                        }
                        return true;

                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return true;
                }
            }
            return false;
        });


        // Same routing as the delete button, for when the saved-name label itself holds focus, for
        // example after a deletion.
        mBinding.songLibraryDiskNameT.setOnKeyListener((view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
//                        上键点击焦点回到关闭按钮
                        mBinding.listCloseI.requestFocus();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
//                        下键点击焦点回到列表
                        if (mBinding.songLibraryDiskList.getChildCount() > 0) {
                            mBinding.songLibraryDiskList.requestFocus();
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return true;
                }
            }
            return false;
        });


    }


    private void initView() {

        // Hides the popup through the activity's reference rather than this view. If the settings
        // layout is showing, focus goes back to its song_library_management entry so it is not
        // left on a hidden view.
        mBinding.listCloseI.setOnClickListener(view -> {
            if (MyApplication.getActivity() != null && MyApplication.getActivity().getMHardDiskListLayout() != null) {
                MyApplication.getActivity().getMHardDiskListLayout().setVisibility(View.INVISIBLE);
                if (MyApplication.getActivity().getMSettingLayout().getVisibility() == View.VISIBLE) {
                    View view1 = MyApplication.getActivity().getMSettingLayout().findViewById(R.id.song_library_management);
                    view1.requestFocus();
                }
            }
        });

        // Clicking the outer layout also hides the popup but does not restore focus.
        mBinding.diskListMainLayout.setOnClickListener(view -> {
            if (MyApplication.getActivity() != null && MyApplication.getActivity().getMHardDiskListLayout() != null) {
                MyApplication.getActivity().getMHardDiskListLayout().setVisibility(View.INVISIBLE);
            }
        });

        // 获取U盘
        dataList = UsbUtils.getFileList(getContext());

        // The adapter is built once here, and its constructor fixes the device storage
        // configuration for its whole life.
        myDiskAdapter = new MyDiskAdapter();
        myDiskAdapter.setDataList(dataList);
        mBinding.songLibraryDiskList.setLayoutManager(new LinearLayoutManager(mContext));
        mBinding.songLibraryDiskList.setAdapter(myDiskAdapter);
        // An empty saved name means no disk is chosen. A saved name is shown in white and the
        // delete button appears. visible() repeats this check because the value can change while
        // the view exists.
        String storageAddressName = SPUtils.getInstance(getContext()).getStorageAddressName();
        if (!Objects.equals(storageAddressName, "")) {
            mBinding.songLibraryDiskNameT.setText(storageAddressName);
            mBinding.songLibraryDiskNameT.setTextColor(getResources().getColor(R.color.white));
            mBinding.songLibraryDiskNameDelT.setVisibility(VISIBLE);
        } else {
            mBinding.songLibraryDiskNameDelT.setVisibility(GONE);
        }
        // Clearing stores an empty name, hides the delete button and restores the dimmed
        // placeholder. Focus moves to the label because the button that had it is now gone.
        mBinding.songLibraryDiskNameDelT.setOnClickListener(view -> {
            SPUtils.getInstance(getContext()).saveStorageAddressName("");
            mBinding.songLibraryDiskNameDelT.setVisibility(GONE);
            mBinding.songLibraryDiskNameT.setText("未添加歌库盘");
            mBinding.songLibraryDiskNameT.setTextColor(getResources().getColor(R.color.color_B2FFFFFF));
            mBinding.songLibraryDiskNameT.requestFocus();
        });
    }

    /**
     * Rebuilds the list from UsbUtils, gives it to the adapter, refreshes all rows and scrolls to
     * the top. Focus ends on the list when entries exist, otherwise on the close button.
     */
    public void upAdapter() {
        // Empties the list the adapter still holds; the adapter gets the new list two lines later,
        // before any refresh.
        dataList.clear();
        // 获取U盘
        dataList = UsbUtils.getFileList(getContext());
        LogTool.info("更新U盘数量=="+dataList.size());
        myDiskAdapter.setDataList(dataList);
        myDiskAdapter.notifyDataSetChanged();
        mBinding.songLibraryDiskList.scrollToPosition(0);
        mBinding.songLibraryDiskNameT.requestFocus();

        if (!dataList.isEmpty()) {
            mBinding.songLibraryDiskList.requestFocus();
        } else {
            mBinding.listCloseI.requestFocus();
        }
    }


    /**
     * A disk can be chosen only while no disk is saved; while the delete button is visible, clicks
     * on add are ignored until the current choice is deleted. The toast tells the user the change
     * takes effect after a restart.
     */
    private void addDisk(String diskName) {

        if (mBinding.songLibraryDiskNameDelT.getVisibility() != VISIBLE) {

            mBinding.songLibraryDiskNameT.setText(diskName);
            mBinding.songLibraryDiskNameT.setTextColor(getResources().getColor(R.color.white));
            LogTool.info("addDisk: "+diskName);
            SPUtils.getInstance(getContext()).saveStorageAddressName(diskName);
            mBinding.songLibraryDiskNameDelT.setVisibility(VISIBLE);

            ToastUtils.show(getContext(), "应用重启后生效");

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * Focus is set to the close button last, so it overrides the focus that upAdapter chose.
     */
    @Override
    public void visible() {
        upAdapter();
        String storageAddressName = SPUtils.getInstance(getContext()).getStorageAddressName();
        if (!Objects.equals(storageAddressName, "")) {
            mBinding.songLibraryDiskNameT.setText(storageAddressName);
            mBinding.songLibraryDiskNameT.setTextColor(getResources().getColor(R.color.white));
            mBinding.songLibraryDiskNameDelT.setVisibility(VISIBLE);
        } else {
            mBinding.songLibraryDiskNameDelT.setVisibility(GONE);
        }

        // 设置焦点(重要)
        mBinding.listCloseI.requestFocus();
    }

    @Override
    public void gone() {

    }


    /**
     * Binds each entry name to a row with its capacity label and an add button. It reads the outer
     * mBinding and addDisk, so it can only exist inside this layout.
     */
    private class MyDiskAdapter extends RecyclerView.Adapter<MyDiskAdapter.MyViewHolder> {
        private final String TAG = "MyDiskAdapter";
        private ArrayList<String> mDataList = new ArrayList<>();
        /**
         * Computed once in the constructor. It stays null when no device flag matches, and rows
         * then show bare names.
         */
        private DeviceStorageConfig mCachedDeviceConfig; // 缓存设备配置

        // 设备存储配置数据类
        private class DeviceStorageConfig {
            /**
             * Sizes above this value are replaced by replacementGB in the label; the comparison is
             * strictly greater.
             */
            final double thresholdGB;
            final double replacementGB;

            DeviceStorageConfig(double thresholdGB, double replacementGB) {
                this.thresholdGB = thresholdGB;
                this.replacementGB = replacementGB;
            }
        }

        // 构造函数初始化设备配置
        public MyDiskAdapter() {
            mCachedDeviceConfig = getDeviceStorageConfig();
        }

        // 按设备型号获取存储配置
        private DeviceStorageConfig getDeviceStorageConfig() {
            String model = JniLibs.getModel();
            boolean isG200J1tBoard = JniLibs.isG200J1tBoard();
            boolean isG200J2tBoard = JniLibs.isG200J2tBoard();
            boolean isG200J3tBoard = JniLibs.isG200J3tBoard();
            boolean isMeiDun1 = JniLibs.isMeiDun1();
            boolean isMeiDun2 = JniLibs.isMeiDun2();
            boolean isHaoDa1 = JniLibs.isHaoDa1();
            boolean isMaoHui1 = JniLibs.isMaoHui1();
            boolean isMaoHui2 = JniLibs.isMaoHui2();
            boolean isMaoHui3 = JniLibs.isMaoHui3();
            boolean isMaoHui4 = JniLibs.isMaoHui4();
            boolean isMaoHui6 = JniLibs.isMaoHui6();
            boolean isMaoHui8 = JniLibs.isMaoHui8();
            boolean isDaTangChao651 = JniLibs.isDaTangChao651();
            boolean isDaTangChao652 = JniLibs.isDaTangChao652();
            boolean isWeiDuoEr10 = JniLibs.isWeiDuoEr10();
            boolean isWeiDuoEr3 = JniLibs.isWeiDuoEr3();
            boolean isWeiDuoEr4 = JniLibs.isWeiDuoEr4();
            boolean isRuiXiang1 = JniLibs.isRuiXiang1();
            boolean isRuiXiang2 = JniLibs.isRuiXiang2();
            boolean isRuiXiang3 = JniLibs.isRuiXiang3();
            boolean isRuiXiang4 = JniLibs.isRuiXiang4();
            boolean isRuiXiang6 = JniLibs.isRuiXiang6();
            boolean isRuiXiangTy1 = JniLibs.isRuiXiangTy1();
            boolean isRuiXiangTy2 = JniLibs.isRuiXiangTy2();
            boolean isCHIGO1 = JniLibs.isCHIGO1();
            boolean isG180 = JniLibs.isG180();
            boolean isZLS1 = JniLibs.isZLS1();
            boolean isYazhug200wudianchi = JniLibs.isYazhug200wudianchi();
            boolean isQihedianzi1 = JniLibs.isQihedianzi1();
            // Matches when the upper-cased model string contains "SL" anywhere.
            boolean is5690 = model.toUpperCase().contains("SL");

            // Checked top to bottom. The next-to-last group applies only when isG180 is false. The
            // isG200J3tBoard group uses 9,999,999 as its threshold, so a replacement happens only
            // for sizes above that.
            return isRuiXiang4 || isWeiDuoEr4 || isMaoHui4 ? new DeviceStorageConfig(65, 3670) :
                    isG200J2tBoard || isRuiXiangTy2 ? new DeviceStorageConfig(65, 1876) :
                            isQihedianzi1 || isRuiXiangTy1 ? new DeviceStorageConfig(65, 987) :
                                    isRuiXiang2 ? new DeviceStorageConfig(65, 1876) :
                                            isMaoHui3 || isWeiDuoEr3 || isRuiXiang3 ? new DeviceStorageConfig(65, 2794) :
                                                    isWeiDuoEr10 ? new DeviceStorageConfig(65, 97768) :
                                                            isDaTangChao652 || isMaoHui2 || isMeiDun2 ? new DeviceStorageConfig(65, 1876) :
                                                                    isYazhug200wudianchi ? new DeviceStorageConfig(65, 987) :
                                                                            isMaoHui6 || isRuiXiang6 ? new DeviceStorageConfig(65, 5765) :
                                                                                    isMaoHui8 ? new DeviceStorageConfig(65, 7568) :
                                                                                            (isDaTangChao651 || isG200J1tBoard || isMaoHui1 || isHaoDa1 || isRuiXiang1 || isMeiDun1 || is5690 || isCHIGO1 || isZLS1) && !isG180 ? new DeviceStorageConfig(65, 987) :
                                                                                                    isG200J3tBoard ? new DeviceStorageConfig(9_999_999, 9_999_999) : null;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.disk_item, parent, false);
            return new MyViewHolder(view);
        }

        /**
         * The click listener is set again on every bind, so a recycled row always adds the name at
         * its current position. The capacity is recomputed from the device file on every bind.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {


            // 预先获取共享数据
            final String diskName = mDataList.get(position);


            // The disk name is captured now, so a later click adds the name bound at this moment.
            holder.textView2.setOnClickListener(view -> addDisk(diskName));


            // 格式化显示文本
            String displayText = getFormattedStorageText(
                    diskName,
                    UsbUtils.getFile(mContext, diskName),
                    mCachedDeviceConfig
            );
            // 设置文本
            holder.textView1.setText(displayText);

        }

        // 存储文本格式化
        private String getFormattedStorageText(String baseName, File storageFile,
                                               DeviceStorageConfig config) {
            if (storageFile == null || config == null) return baseName;

            // 获取总存储空间并处理为0的情况
            final long totalBytes = StorageUtils.INSTANCE.calculateTotalSpace(storageFile);
            if (totalBytes == 0) {
                LogTool.info("字节数="+totalBytes+"，"+baseName+"容量为0");
                return baseName;
            }

            // 格式化容量大小
            final double sizeGB = StorageUtils.INSTANCE.formatSizeG(totalBytes);
            LogTool.info("字节数="+totalBytes+"，"+baseName+"U盘大小=="+sizeGB);
            // 组合显示字符串
            return baseName + "(" +
                    (config != null && sizeGB > config.thresholdGB ?
                            config.replacementGB : sizeGB) +
                    "GB)";
        }







        /**
         * Keeps the caller's list without copying; the caller must call notifyDataSetChanged to
         * redraw.
         */
        public void setDataList(ArrayList<String> dataList) {
            mDataList = dataList;
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        /**
         * Holds the name label and the add button for one row; textView2 is an ImageView despite
         * its name.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private View mView;

            private TextView textView1;
            private ImageView textView2;


            public MyViewHolder(View itemView) {
                super(itemView);
                mView = itemView;

                textView1 = itemView.findViewById(R.id.disk_name);
                textView2 = itemView.findViewById(R.id.disk_add);

                // Set once per holder. It reads getAdapterPosition when the key is pressed, so it
                // stays correct after the holder is recycled to another row.
                textView2.setOnKeyListener((v, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                                // 获取第一个可见位置
                                LinearLayoutManager layoutManager = (LinearLayoutManager) mBinding.songLibraryDiskList.getLayoutManager();
                                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                                // 获取当前位置
                                int currentPosition = getAdapterPosition();

                                // 检查当前项是否存在
                                if (currentPosition != RecyclerView.NO_POSITION) {

                                    // 检查是否是第一个可见项
                                    if (firstVisiblePosition == currentPosition) {
                                        // 显示删除按钮，跳转到删除按钮
                                        if (mBinding.songLibraryDiskNameDelT.getVisibility() == View.VISIBLE){
                                            mBinding.songLibraryDiskNameDelT.requestFocus();
                                        } else {
                                            // 否则跳转到关闭按钮
                                            mBinding.listCloseI.requestFocus();
                                        }

                                    } else {
                                        // Returning false lets the RecyclerView's default focus
                                        // search move to the row above.
                                        return false; // 不是第一项则执行默认滚动
                                    }
                                }
                                return true;

                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                // Scrolls toward the next row and focuses its add button once that
                                // row is laid out. On the last row nothing exists at pos + 1, so
                                // findViewByPosition returns null, focus stays, and the key is
                                // still consumed.
                                int pos = getAdapterPosition();
                                if (pos != RecyclerView.NO_POSITION) {
                                    mBinding.songLibraryDiskList.smoothScrollToPosition(pos + 1);
                                    // 延迟请求焦点，确保滚动完成
                                    mBinding.songLibraryDiskList.postDelayed(() -> {
                                        View nextView = mBinding.songLibraryDiskList.getLayoutManager()
                                                .findViewByPosition(pos + 1);
                                        if (nextView != null) {
                                            ImageView nextTextView = nextView.findViewById(R.id.disk_add);
                                            if (nextTextView != null) {
                                                nextTextView.requestFocus();
                                            }
                                        }
                                    }, 100); // 延迟确保RecyclerView完成测量和布局
                                }
                                return true;

                            // Consumed so that horizontal presses never move focus out of the row.
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                return true;
                        }
                    }
                    return false;
                });
            }
        }


    }


}
