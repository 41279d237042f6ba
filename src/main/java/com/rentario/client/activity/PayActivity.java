/*
 * Collects the labour and material fees for one service order, keeps a running total on screen,
 * and sends payment by one of four methods chosen by tapping a row. onCreate reads the order from
 * the intent, defaults the method to Alipay, registers on the EventBus, wires the views and
 * requests the order detail. The pay button runs validateAndPay. For WeChat, the user must confirm
 * a dialog before anything is sent; every other method submits the cost to the server at once,
 * together with the method's name. startAlipay builds an order string, signs it and hands it to
 * PayRunnable on a new thread, reading the payParams field on the way. Several package-visible
 * methods have no caller in this class and are reached from the helper objects built with this
 * activity.
 */
package com.rentario.client.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.application.ClientApplication;
import com.rentario.client.base.BaseTitleActivity;
import com.rentario.client.entity.PayParams;
import com.rentario.client.entity.ServiceOrder;
import com.rentario.client.util.ApiRequests;
import com.rentario.client.util.ClientPrefs;
import com.rentario.client.util.RsaSigner;
import com.rentario.client.util.StringUtil;
import com.rentario.client.util.ToastUtils;
import com.rentario.client.view.DialogBuilder;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * 支付界面
 */
public class PayActivity extends BaseTitleActivity {
    /**
     * 订单详细信息
     */
    private ServiceOrder serviceOrder;

    /**
     * 显示用户的余额以及账户名
     */
    private TextView accountText;
    /**
     * Shows the balance held in ClientPrefs; updateBalance rewrites both the stored value and this
     * text.
     */
    private TextView balanceText;
    /**
     * 工时费、材料费输入框及总额
     */
    EditText workerHourEdit;

    EditText materialEdit;

    /**
     * Starts at "0.0" and is redrawn by updateTotal from the two fee inputs.
     */
    TextView totalText;

    /**
     * 支付方式的选择项
     */
    private RelativeLayout alipayLayout;
    private RelativeLayout moneyLayout;
    private RelativeLayout accountLayout;
    private RelativeLayout wxLayout;
    private ImageView alipayImage;
    private ImageView moneyImage;
    private ImageView accountImage;
    private ImageView wxImage;
    private Button payButton;

    /**
     * Resets all four indicators to unselected and then marks the given one, so exactly one row
     * looks selected; callers pass the image matching the payMethod they just set.
     */
    private void setSelectedPayType(ImageView selectedImage) {
        alipayImage.setImageResource(R.drawable.pay_type_unselected);
        moneyImage.setImageResource(R.drawable.pay_type_unselected);
        accountImage.setImageResource(R.drawable.pay_type_unselected);
        wxImage.setImageResource(R.drawable.pay_type_unselected);

        selectedImage.setImageResource(R.drawable.pay_type_selected);
    }

    /**
     * 请求微信支付
     *
     * @param hourFee
     * @param materialFee
     */
    final void requestPayment(String hourFee, String materialFee) {
        String localIp = "127.0.0.1";
        // The fee strings go to the server unparsed, along with the fixed type "PAY", a loopback
        // address and the order number; PayOrderHandler receives the reply.
        ApiRequests.submitOrderPayment(this, "PAY", localIp, hourFee, materialFee, serviceOrder.getNo(), new PayOrderHandler(this));
    }

    /**
     * Created in initViews; validateAndPay reads its supported API level before offering WeChat
     * payment.
     */
    IWXAPI wxApi;

    /**
     * Must run after setContentView, because every view is looked up by id; the two watchers are
     * field initializers, so they already exist when attached here.
     */
    private void initViews() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        accountText = (TextView) findViewById(R.id.pay_account_context);
        accountText.setText(ClientApplication.getInstance().getAccount());
        balanceText = (TextView) findViewById(R.id.pay_balance_context);
        // The balance shown is the locally stored value, not one fetched from the server.
        balanceText.setText("" + ClientPrefs.getBalance(this));

        workerHourEdit = (EditText) findViewById(R.id.pay_worker_hour_context);
        // The hour field gets amountWatcher while the material field gets priceWatcher.
        workerHourEdit.addTextChangedListener(amountWatcher);
        materialEdit = (EditText) findViewById(R.id.pay_material_context);
        materialEdit.addTextChangedListener(priceWatcher);
        totalText = (TextView) findViewById(R.id.pay_total_context);
        totalText.setText("0.0");

        alipayLayout = (RelativeLayout) findViewById(R.id.pay_type_alipay_layout);
        alipayLayout.setOnClickListener(this);
        moneyLayout = (RelativeLayout) findViewById(R.id.pay_type_money_layout);
        moneyLayout.setOnClickListener(this);
        accountLayout = (RelativeLayout) findViewById(R.id.pay_type_account_layout);
        accountLayout.setOnClickListener(this);
        wxLayout = (RelativeLayout) findViewById(R.id.pay_type_wx_layout);
        wxLayout.setOnClickListener(this);

        alipayImage = (ImageView) findViewById(R.id.pay_type_alipay_image);
        moneyImage = (ImageView) findViewById(R.id.pay_type_money_image);
        accountImage = (ImageView) findViewById(R.id.pay_type_account_image);
        wxImage = (ImageView) findViewById(R.id.pay_type_wx_image);

        payButton = (Button) findViewById(R.id.pay_pay);
        payButton.setOnClickListener(this);
    }

    /**
     * 加载订单详细信息
     */
    private void loadOrderDetail() {
        // Asynchronous; LaborCostCallback handles the order detail reply.
        ApiRequests.getOrderDetail(this, serviceOrder.getNo(), new LaborCostCallback(this));
    }

    /**
     * Subtracts hour plus material from the stored balance, saves the result and shows it; e.g.
     * balance 100 with fees "30" and "20.5" gives 49.5. Both fields must hold parseable numbers,
     * because Double.parseDouble throws otherwise.
     */
    final void updateBalance() {
        String hourFeeStr = workerHourEdit.getText().toString().trim();
        String materialFeeStr = materialEdit.getText().toString().trim();

        double hourFee = Double.parseDouble(hourFeeStr);
        double materialFee = Double.parseDouble(materialFeeStr);

        double total = materialFee + hourFee;
        // The difference is computed in double and narrowed to float before it is stored.
        float balance = (float) (ClientPrefs.getBalance(this) - total);
        ClientPrefs.setBalance(this, balance);
        balanceText.setText("" + balance);
    }

    /**
     * Built during field initialization with this activity, before onCreate runs.
     */
    TextWatcher amountWatcher = new AmountTextWatcher(this);

    /**
     * 验证价格的输入框
     */
    TextWatcher priceWatcher = new PriceInputWatcher(this);

    /**
     * 支付的操作
     */
    private void validateAndPay() {
        // Checks run in a fixed order: empty hour fee, non-numeric hour fee, empty material fee,
        // non-numeric material fee, total, then per-method rules. The first failure shows a toast
        // and nothing is sent.
        String hourFeeStr = workerHourEdit.getText().toString().trim();
        String materialFeeStr = materialEdit.getText().toString().trim();

        if (hourFeeStr.length() == 0) {
            ToastUtils.show(this, R.string.pay_worker_hour_context);
        } else if (!StringUtil.isNumeric(hourFeeStr)) {
            ToastUtils.show(this, "请输入正确的工时费");
        } else if (materialFeeStr.length() == 0) {
            ToastUtils.show(this, R.string.pay_material_context);
        } else if (!StringUtil.isNumeric(materialFeeStr)) {
            ToastUtils.show(this, "请输入正确的材料费");
        } else {
            double hourFee = Double.parseDouble(hourFeeStr);
            double materialFee = Double.parseDouble(materialFeeStr);
            // The sum is narrowed to float; "30" plus "20.5" gives 50.5f, and a total of exactly 0
            // is rejected by the next check.
            float total = (float) (hourFee + materialFee);
            if (total <= 0) {
                ToastUtils.show(this, "支付金额不能小于0元");
            } else if (payMethod == PayMethod.INNERACCT && (ClientPrefs.getBalance(this)) < total) {
                ToastUtils.show(this, "余额小于支付总金额，请选择其他支付方式");
            } else if (payMethod == PayMethod.ALIPAY && total <= 0) {
                ToastUtils.show(this, "支付宝支付金额必须大于0元");
            } else if (payMethod == PayMethod.WEIXINPAY) {
                // WeChat is offered only when the installed app reports an API level at or above
                // this required value.
                boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;
                if (!isPaySupported) {
                    ToastUtils.show(this, "您的微信版本不支持支付功能");
                } else {
                    DialogBuilder builder = new DialogBuilder(this);
                    // The OK button passes the trimmed fee strings, not the parsed values, to
                    // PayConfirmListener; no request is made until the user answers.
                    builder.setContent("金额提交后将不能修改\n是否继续？").setOkButton("确定", new PayConfirmListener(this, hourFeeStr, materialFeeStr));
                    builder.setCancelButton("取消", new PayDismissListener(this));
                    builder.create().show();
                }
            } else {
                // Reached for cash, Alipay and in-account payment with a sufficient balance; it
                // sends the parsed fees and payMethod.toString(), and PaySubmitCallback handles
                // the result.
                ApiRequests.submitOrderCost(this, serviceOrder.getNo(), hourFee, materialFee, payMethod.toString(), new PaySubmitCallback(this));
            }
        }
    }

    /**
     * 获取支付宝参数等信息，注意：异步操作
     */
    final void fetchPayParams() {
        // Asynchronous; PayParamsCallback receives the reply.
        ApiRequests.getPayParams(this, "PAY", new PayParamsCallback(this));
    }

    /**
     * Re-reads both fee fields, so they must still hold numbers; the signed string is passed to
     * PayRunnable on a new thread, keeping the SDK call off the UI thread.
     */
    final void startAlipay() {
        // 商品标题
        String subject = "支付订单";
        String hourFeeStr = workerHourEdit.getText().toString().trim();
        String materialFeeStr = materialEdit.getText().toString().trim();

        double hourFee = Double.parseDouble(hourFeeStr);
        double materialFee = Double.parseDouble(materialFeeStr);
        double total = materialFee + hourFee;
        // 商品描述
        String body = "订单：" + serviceOrder.getNo();
        // 商品价格
        String price = String.format(Locale.US, "%.2f", total);

        String orderInfo = buildOrderInfo(subject, body, price);
        String signStr = sign(orderInfo);
        try {
            // The signature is URL-encoded before being quoted into payInfo; on
            // UnsupportedEncodingException the trace is printed and the raw signature is used.
            signStr = URLEncoder.encode(signStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Produces orderInfo, then &sign="…", then &sign_type="RSA".
        String payInfo = orderInfo + "&sign=\"" + signStr + "\"" + "&" + getSignType();
        //start alipay(SDK)
        PayRunnable payRunnable = new PayRunnable(this, payInfo);
        new Thread(payRunnable).start();
    }

    /**
     * 更新所需交费总额
     */
    final void updateTotal() {
        // Unlike the other readers, it uses untrimmed text and counts any non-numeric or
        // unparsable field as 0, so partial input never throws; "12" and "" give 12. The
        // default-locale NumberFormat controls separators, e.g. 1234.5 shows as "1,234.5" in an
        // English locale.
        double amount = 0.0;
        String hourFeeStr = workerHourEdit.getText().toString();
        String materialFeeStr = materialEdit.getText().toString();

        double hourFee = 0.0;
        if (StringUtil.isNumeric(hourFeeStr)) {
            try {
                hourFee = Double.parseDouble(hourFeeStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        double materialFee = 0.0;
        if (StringUtil.isNumeric(materialFeeStr)) {
            try {
                materialFee = Double.parseDouble(materialFeeStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        amount = hourFee + materialFee;
        String totalStr = NumberFormat.getInstance().format(amount);
        totalText.setText(totalStr);
    }

    /**
     * 查询付款后的订单状态
     */
    private void checkPaymentStatus() {
        // Sends the order number to the server; PayStatusCallback handles the reply. onEvent calls
        // this after a WeChat payment.
        ApiRequests.queryPaymentStatus(this, serviceOrder.getNo(), new PayStatusCallback(this));
    }

    /**
     * sign the order info 对订单信息进行签名
     *
     * @param content
     *            待签名订单信息
     */
    public String sign(String content) {
        // The key is held as a string constant here and passed straight to RsaSigner.sign;
        // startAlipay is the only caller in this class.
        String key = "RSA_PRIVATE_KEY_PLACEHOLDER";

        return RsaSigner.sign(content, key);
    }

    /**
     * Set to ALIPAY in onCreate and changed by onClick; validateAndPay branches on it.
     */
    PayMethod payMethod;
    /**
     * buildOrderInfo dereferences this field, and nothing in this class assigns it, so it must be
     * set before startAlipay runs.
     */
    PayParams payParams;

    /**
     * create the order info. 创建支付参数信息
     */
    public String buildOrderInfo(String subject, String body, String price) {
        // Uses the current order's number as the trade number.
        return buildOrderInfo(payParams, serviceOrder.getNo(), subject, body, price);
    }

    /**
     * The order info for the given pay parameters and trade number; the recharge screen builds its own with it.
     */
    static String buildOrderInfo(PayParams payParams, String tradeNo, String subject, String body, String price) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + payParams.getPartner() + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + payParams.getSeller() + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + tradeNo + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + payParams.getNotifyUrl() + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // The result is key="value" pairs joined by "&", with values inserted as given, without
        // escaping.
        return orderInfo;
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        // startAlipay appends this after the signature, producing sign_type="RSA".
        return "sign_type=" + "\"" + "RSA" + "\"";
    }

    @Override
    protected void onLeftClick() {
        super.onLeftClick();
        // Closes the screen when the title bar's left button is pressed.
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pay_type_alipay_layout:
                payMethod = PayMethod.ALIPAY;
                setSelectedPayType(alipayImage);
                break;
            case R.id.pay_type_money_layout:
                payMethod = PayMethod.CASH;
                setSelectedPayType(moneyImage);
                break;
            case R.id.pay_type_account_layout:
                payMethod = PayMethod.INNERACCT;
                setSelectedPayType(accountImage);
                break;
            case R.id.pay_type_wx_layout:
                payMethod = PayMethod.WEIXINPAY;
                setSelectedPayType(wxImage);
                break;
            case R.id.pay_pay:
                validateAndPay();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setTitleBarRes(R.drawable.btn_back, R.string.pay_navigation_title, 0);
        // The extra must be present, because loadOrderDetail reads the order number immediately.
        serviceOrder = (ServiceOrder) getIntent().getSerializableExtra("ORDER_LIST_ENTITY");
        // This is the default method before any row is tapped; no indicator is updated here.
        payMethod = PayMethod.ALIPAY;

        // Paired with the unregister in onDestroy, so events stop arriving once the screen is
        // gone.
        EventBus.getDefault().register(this);
        initViews();
        loadOrderDetail();
    }

    /**
     * Built at field initialization with this activity; it is not used directly in this class.
     */
    Handler handler = new PayResultHandler(this);

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 微信支付后查询订单状态
     */
    public void onEvent(String eventType) {
        //状态查询
        checkPaymentStatus();
    }
}
