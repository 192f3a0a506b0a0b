package ad.types;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 原生广告接口
 */
public interface NativeAd {

    /**
     * 准备数据
     *
     * @param view 容器视图
     */
    void prepare(View view, FrameLayout.LayoutParams params);

    /**
     * 准备数据
     *
     * @param view           容器视图
     * @param clickViewList  响应区域
     */
    void prepare(View view, List<View> clickViewList, FrameLayout.LayoutParams params);

    /**
     * 销毁广告，回收资源
     */
    void destroy();

    /**
     * 得到广告大图资源地址
     *
     * @return 地址
     */
    String getPosterUrl();

    /**
     * 得到广告标题
     *
     * @return 标题
     */
    String getTitle();

    /**
     * 得到广告描述
     *
     * @return 描述
     */
    String getContent();

    /**
     * 得到广告图标资源地址
     *
     * @return 地址
     */
    String getIconUrl();

    /**
     * 得到广告按钮文字
     *
     * @return CallToAction
     */
    String getCallToAction();

    /**
     * 得到广告父容器
     *
     * @return 父容器
     */
    ViewGroup getCustomAdContainer();

    /**
     * 获取转为第三方代理广告
     *
     * @return AdLoader
     */
    AdLoader getNativeAd();

    /**
     * Icon view built by the ad itself, as opposed to getIconUrl.
     */
    View getAdIconView();

    /**
     * The arguments are passed as given. Callers may pass none.
     */
    View getAdMediaView(Object... reserved);
}
