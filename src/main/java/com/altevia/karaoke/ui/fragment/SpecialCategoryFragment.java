/*
 * Fetches a list of categories from the remote service once a valid access token is available, and
 * turns each returned category into a tab of the fragment's TabLayout. initViews takes the tab
 * layout and pager from the binding, then asks TokenManager for a token. Its callback starts
 * getSpecialCategory, which posts the request asynchronously and adds the tabs in the Retrofit
 * response callback. Failures of the request, the transport or the payload are reported with short
 * toasts, and only while the fragment still has a context.
 */
package com.altevia.karaoke.ui.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.altevia.karaoke.api.ApiService;
import com.altevia.karaoke.base.BaseFragment;
import com.altevia.karaoke.bean.SpecialCategory;
import com.altevia.karaoke.databinding.FragmentSpecialCategoryBinding;
import com.altevia.karaoke.http.RequestKgBody;
import com.altevia.karaoke.http.RequestKgHeader;
import com.altevia.karaoke.manager.TokenManager;
import com.altevia.karaoke.utils.RetrofitManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpecialCategoryFragment extends BaseFragment<FragmentSpecialCategoryBinding> {

    /**
     * Assigned in initViews before the token is requested, so it is already set when the response
     * callback adds tabs to it.
     */
    private TabLayout mTabLayout;
    private ViewPager2 mViewPager2;

    public SpecialCategoryFragment(){

    }

    @Override
    protected FragmentSpecialCategoryBinding inflateBinding(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        // attachToParent is ignored and false is always passed, so the inflated root is never
        // attached to container here.
        return FragmentSpecialCategoryBinding.inflate(inflater,container,false);
    }

    @Override
    protected void initViews() {
        // 直接通过 mBinding 获取控件
        mTabLayout = mBinding.specialCategoryTabLayout;
        mViewPager2 = mBinding.specialCategoryViewPage;

        // The category request cannot start until a valid token arrives, so it runs from this
        // callback rather than directly from initViews.
        TokenManager.getInstance(getContext()).getValidToken(new TokenManager.OnTokenFetchCallback() {
            @Override
            public void onTokenFetched(String token) {
                getSpecialCategory(token);
            }
        });
    }

    /**
     * 请求专区分类并生成 Tab
     * @param accessToken
     */
    private void getSpecialCategory(String accessToken){
        Map<String,String> headers = RequestKgHeader.createHeaders(accessToken,null,"100119");
        Map<String,Object> body_map = new HashMap<>();
        body_map.put("scene",0);

        // The map holds a single entry, scene set to 0, and RequestKgBody turns it into the
        // request body that goes with the headers built above.
        RequestBody requestBody = RequestKgBody.createRequestBody(body_map);

        ApiService apiService = RetrofitManager.createServiceKG(ApiService.class);
        Call<SpecialCategory> call = apiService.postSpecialCategory(headers,requestBody);
        // enqueue runs the call in the background, and Retrofit on Android delivers the callbacks
        // on the main thread, so the tab changes below touch views on the UI thread.
        call.enqueue(new Callback<SpecialCategory>() {
            @Override
            public void onResponse(Call<SpecialCategory> call, Response<SpecialCategory> response) {
                // There are three outcomes: an HTTP error shows "请求失败"; HTTP success with a null
                // body or a nonzero code shows "数据解析错误"; code 0 builds the tabs.
                if (response.isSuccessful()){
                    SpecialCategory specialCategoryData = response.body();
                    // 判断数据解析是否成功
                    if (specialCategoryData != null && specialCategoryData.getCode() == 0) {
                        SpecialCategory.DataBean dataBean = specialCategoryData.getData();
                        // A code-0 response without data is treated as an empty class list.
                        List<SpecialCategory.DataBean.ClassListBean> classList = dataBean != null ? dataBean.getClass_list() : null;

                        // With an empty or missing list no tab and no listener is added, and no
                        // toast is shown either.
                        if (classList != null && !classList.isEmpty()){
                            // 遍历列表，逐个获取 ClassListBean 对象
                            for (SpecialCategory.DataBean.ClassListBean classListBean : classList) {
                                String className = classListBean.getClass_name();

                                // --- 核心功能：添加 TabLayout 项！---
                                // 1. 创建一个新的 Tab
                                TabLayout.Tab newTab = mTabLayout.newTab();
                                // 2. 设置 Tab 的文本
                                newTab.setText(className);
                                // 3. 将 Tab 添加到 TabLayout 中
                                mTabLayout.addTab(newTab);
                            }

                            // 处理 Tab 的选中事件
                            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                @Override
                                public void onTabSelected(TabLayout.Tab tab) {
                                    // 当一个 Tab 被选中时触发
                                    int position = tab.getPosition();
                                    // The tab position is used directly as an index into
                                    // classList, which relies on tabs having been added in the
                                    // same order as the list.
                                    SpecialCategory.DataBean.ClassListBean classListBean1 = classList.get(position);
                                }

                                @Override
                                public void onTabUnselected(TabLayout.Tab tab) {
                                    // 当一个 Tab 不再被选中时触发
                                }

                                @Override
                                public void onTabReselected(TabLayout.Tab tab) {
                                    // 当一个已经选中的 Tab 再次被选中时触发
                                }
                            });
                        }

                    } else {
                        if (getContext() != null) Toast.makeText(getContext(),"数据解析错误",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    if (getContext() != null) Toast.makeText(getContext(),"请求失败",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<SpecialCategory> call, Throwable t) {
                // Transport-level failures end up here, such as no connection, a timeout or a body
                // that cannot be converted. The context check skips the toast once the fragment
                // has detached.
                if (getContext() != null) Toast.makeText(getContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
