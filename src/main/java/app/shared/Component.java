package app.shared;

import android.view.View;
import android.view.ViewGroup;

import com.pl.getaway.component.Activity.vip.PaymentOption;
import com.pl.getaway.component.Activity.vip.VipConfig;
import com.pl.getaway.network.bean.PaymentBundel;

import java.util.List;

/**
 * 购买对话框中的一块内容：建视图、绑定套餐数据、跟随所选的支付项，关闭时释放。
 */
public interface Component {

    /**
     * @param compact the narrow-screen layout
     */
    View createView(ViewGroup parent, boolean compact);

    void bindData(PaymentBundel bundle, List<VipConfig> vipConfigs);

    /**
     * The payment option the user picked.
     */
    void setCallback(PaymentOption option);

    void release();
}
