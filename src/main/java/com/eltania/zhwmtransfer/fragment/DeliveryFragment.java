/*
 * Shows the orders being delivered, fetched page by page from the orderList endpoint with the
 * stored key, user id and current location. From a row the courier can mark the order delivered,
 * phone either stored number, or navigate to the drop-off point. onResume rebuilds the list and
 * adapter and loads page 1 when a user id is stored. Pull-down clears and reloads page 1, and
 * pull-up asks for the next page and appends it. list() fills the arrayList that the adapter
 * shows, sets MainActivity's badge and switches between the list, no-data and retry views. A non-1
 * status logs the user out.
 */
package com.eltania.zhwmtransfer.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mapapi.common.Logger;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.eltania.zhwmtransfer.R;
import com.eltania.zhwmtransfer.activity.DetailsActivity;
import com.eltania.zhwmtransfer.activity.MainActivity;
import com.eltania.zhwmtransfer.adapter.DeliveryAdapter;
import com.eltania.zhwmtransfer.applaction.VanguardrunApplaction;
import com.eltania.zhwmtransfer.model.OrderModel;
import com.eltania.zhwmtransfer.utils.BlockDialog;
import com.eltania.zhwmtransfer.utils.MyLocService;
import com.eltania.zhwmtransfer.utils.RefreshLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配送中的订单管理
 */
public class DeliveryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    /**
     * Package-private because the generated injector assigns these fields directly.
     */
    @InjectView(R.id.waiting_list)
    ListView waitingList;
    @InjectView(R.id.linear_no_data)
    LinearLayout linearNoData;
    @InjectView(R.id.refresh_btn)
    Button refreshBtn;
    @InjectView(R.id.refresh_linear)
    LinearLayout refreshLinear;
    /**
     * Pull-down calls onRefresh and pull-up calls onLoad, once setListener has registered this
     * fragment.
     */
    @InjectView(R.id.swipe_container)
    RefreshLayout swipeContainer;
    /**
     * Wraps arrayList; both are replaced together in onResume and after a delivery, so the adapter
     * always views the current list.
     */
    private DeliveryAdapter adapter;

    private SharedPreferences loginpPreferences;

    private BlockDialog blockDialog;

    /**
     * Rows in server order. clickListener reads each view's tag as an int index into this list.
     */
    private ArrayList<OrderModel> arrayList;

    /**
     * Row being built inside list(); each loop pass assigns a fresh OrderModel before it is added.
     */
    private OrderModel model;

    /**
     * key and user_id are reloaded from "userLogin" in every onResume and sent with each request.
     */
    private String key;

    private String user_id;

    //网络请求
    private HttpUtils httpUtils;

    /**
     * 1-based page number sent to orderList; reset to 1 whenever the list is rebuilt.
     */
    private int page = 1;

    /**
     * Hold the drop-off coordinates of the last row parsed; each row also keeps its own copy in
     * the model.
     */
    private String lat;
    private String lng;
    /**
     * Chosen by the delivered button in clickListener and read by songda after the user confirms.
     */
    private String order_id;

    /**
     * Latest dialog built by either dialog_tips overload; its buttons dismiss whatever this field
     * holds when they are tapped.
     */
    private Dialog dialog_tips;
    /**
     * Number chosen by the last phone tap, dialed when the call dialog is confirmed.
     */
    private String mobile_shang;
    private String btn_path;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.waiting, container, false);
        // Injects before returning, so the fields are bound by the time onActivityCreated runs
        // initView.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, when the views are bound and getActivity() is available.
        initView();
    }

    private void initView() {
        // Registers refresh and load callbacks first, so gestures reach this fragment from the
        // start.
        setListener();

        httpUtils = VanguardrunApplaction.GetHttpUtils();
        // Blocking dialog shared by every request path; each response path that ends the wait
        // dismisses it.
        blockDialog = new BlockDialog(getActivity());
        // The retry button lives in refreshLinear, which is shown after a failure; it requests the
        // current page again without resetting page.
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                blockDialog.show();
                list();
            }
        });

    }

    /**
     * 确认送达的对话框
     *
     * @param msg
     */
    private void dialog_tips(String msg) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_tips, null);
        // show() runs before setContentView so the dialog's own layout is in place before it is
        // replaced with the custom view.
        dialog_tips = new AlertDialog.Builder(getActivity()).create();
        dialog_tips.show();
        dialog_tips.setContentView(view);
        //点击其它位置不会隐藏对话框
        dialog_tips.setCanceledOnTouchOutside(false);
        TextView cancle_btn = (TextView) view.findViewById(R.id.text_dialog_cancle);
        TextView sure_btn = (TextView) view.findViewById(R.id.text_dialog_sure);
        TextView text_tips = (TextView) view.findViewById(R.id.text_tips);
        text_tips.setText(msg);
        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog_tips.dismiss();
            }
        });
        // Confirm path for delivery: blocks the screen and posts the order_id that clickListener
        // saved.
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_tips.dismiss();
                blockDialog.show();
                songda();
            }
        });
    }
    /**
     * 配送中订单的送达操作
     */
    private void songda() {
        // Sends the key, user id, current location and chosen order id to the deliverOrder
        // endpoint.
        String MAIN_URL = VanguardrunApplaction.path_url + "index/deliverOrder";

        RequestParams params = new RequestParams();
        params.addBodyParameter("key", key);
        params.addBodyParameter("user_id", user_id);
        // Location comes from MyLocService's static lat and lon, turned into strings by
        // concatenating "".
        params.addBodyParameter("lat", MyLocService.lat + "");
        params.addBodyParameter("lng", MyLocService.lon + "");
        params.addBodyParameter("order_id", order_id);
        httpUtils.send(HttpRequest.HttpMethod.POST, MAIN_URL, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {

                String response = responseInfo.result.toString();
                Log.i("toby", "onSuccess: " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    String msg = jsonObject.getString("message");


                    // On success the list starts over from page 1; the blocking dialog stays up
                    // until list()'s callback dismisses it.
                    if (status == 1) {
                        page = 1;
                        arrayList = new ArrayList<OrderModel>();
                        adapter = new DeliveryAdapter(getActivity(), arrayList, clickListener);
                        waitingList.setAdapter(adapter);
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        list();
                    }else{
                        blockDialog.dismiss();
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    // Non-JSON text or a missing status or message lands here and shows the
                    // generic failure toast.
                    e.printStackTrace();
                    blockDialog.dismiss();
                    Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                blockDialog.dismiss();
                Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();

            }
        });

    }
    /**
     * Routes taps on row views by view id. Each case casts the tag to an int row index, so the tag
     * must hold an Integer.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.logE("3424234", "1111111111111");
            switch (v.getId()) {
                case R.id.delivery_text_phone:
                    final int index = (int) v.getTag();
                    // getAddress_song returns the get_address "tel" that list() stored, so this
                    // dials that number.
                    mobile_shang = arrayList.get(index).getAddress_song();

                    dialog_tips("是否确认拨打电话", mobile_shang);
                    break;

                case R.id.delivery_relative_num://明细
                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                    int listNum = (int) v.getTag();
                    intent.putExtra("id", arrayList.get(listNum).getId());
                    intent.putExtra("content","2");
                    startActivity(intent);
                    break;
                case R.id.delivery_relative_phone://电话号码
                    int pos = (int) v.getTag();
                    mobile_shang = arrayList.get(pos).getAddress_song();
                    dialog_tips("是否确认拨打电话", mobile_shang);
                    break;
                case R.id.delivery_relative_guphone:
                    int pos1 = (int) v.getTag();
                    // getDistance_song returns the send_address "mobile" that list() stored.
                    mobile_shang = arrayList.get(pos1).getDistance_song();
                    dialog_tips("是否确认拨打电话", mobile_shang);
                    break;
                case R.id.delivery_relative_addressqu://导航到送货地址

                    page = 1;
                    int pos2 = (int) v.getTag();
                    // Builds a direction URI to the row's stored lat,lng for startNavi.
                    String uri = "baidumap://map/direction?destination=" + arrayList.get(pos2).getLat_song() + "," + arrayList.get(pos2).getLng_song();
                    startNavi(uri);
                    break;
                case R.id.delivery_button_sure://送达按钮

                    page = 1;
                    int pos3 = (int) v.getTag();
                    // Remembers the order; the one-argument dialog_tips confirms it and then runs
                    // songda.
                    order_id = arrayList.get(pos3).getId();
                    dialog_tips("是否确认送达？");

                    break;
                case R.id.delivery_text_guphone:
                    int pos4 = (int) v.getTag();
                    mobile_shang = arrayList.get(pos4).getDistance_song();
                    dialog_tips("是否确认拨打电话", mobile_shang);
                    break;

            }
        }
    };
    //拨打电话

    private void dialog_tips(String msg, final String mobile_shang) {

        // Same layout as the delivery dialog, but confirming places a call to the given number.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_tips, null);
        dialog_tips = new AlertDialog.Builder(getActivity()).create();
        dialog_tips.show();
        dialog_tips.setContentView(view);
        //点击其它位置不会隐藏对话框
        dialog_tips.setCanceledOnTouchOutside(false);
        TextView cancle_btn = (TextView) view.findViewById(R.id.text_dialog_cancle);
        TextView sure_btn = (TextView) view.findViewById(R.id.text_dialog_sure);
        TextView text_tips = (TextView) view.findViewById(R.id.text_tips);
        text_tips.setText(msg);
        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog_tips.dismiss();
            }
        });
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拨打电话
                dialog_tips.dismiss();

                // ACTION_CALL dials at once instead of opening the dialer, which on Android needs
                // the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile_shang));
                // The new-task flag lets the call activity start as its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Opens the navigation URI when the app is installed; otherwise shows a toast and opens its
     * store page through a market: URI.
     */
    public void startNavi(String uri) {
        boolean isInstall = isAvilible(getActivity(), "com.baidu.BaiduMap");
        if (isInstall) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "请先下载百度地图", Toast.LENGTH_SHORT).show();
            Uri thirdPartyUri = Uri.parse("market://details?id=com.baidu.BaiduMap");
            Intent intent = new Intent(Intent.ACTION_VIEW, thirdPartyUri);
            startActivity(intent);
        }
    }

    /**
     * 检查手机上是否安装了指定的软件
     * @param context
     * @param packageName：应用包名
     * @return
     */
    private boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if(packageInfos != null){
            // Collects every installed package name, then tests the target with contains; this is
            // a linear scan.
            for(int i = 0; i < packageInfos.size(); i++){
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * 获取时间
     *
     * @param Time
     * @return
     */
    public static String getDateToString(long Time) {
        // Time is in milliseconds; list() multiplies the server's seconds by 1000. Only the clock
        // part is kept, in the default time zone. In UTC, 90061000 ms gives "01:01:01".
        Date d = new Date(Time);
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
        return sf.format(d);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume, so coming back from DetailsActivity reloads page 1 instead of
        // appending duplicate rows.
        arrayList = new ArrayList<OrderModel>();
        adapter = new DeliveryAdapter(getActivity(), arrayList, clickListener);
        waitingList.setAdapter(adapter);
        page = 1;
        //从缓存中获取登陆的信息
        loginpPreferences = getActivity().getSharedPreferences("userLogin", Context.MODE_PRIVATE);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");
        // With an empty user_id the list stays empty and no blocking dialog appears.
        if (!user_id.equals("")) {
            blockDialog.show();
            list();
        }

    }

    private void setListener() {
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setOnLoadListener(this);
    }

    @Override
    public void onRefresh() {

        // Runs 2000 ms later on the swipe view's handler. The spinner is stopped right after the
        // request is sent, not when the response arrives.
        swipeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) return; // left the screen: onDestroyView reset the views
                arrayList.clear();
                adapter.notifyDataSetChanged();
                page=1;
                list();
                swipeContainer.setRefreshing(false);
            }
        }, 2000);

    }

    @Override
    public void onLoad() {
        swipeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) return;
                // page advances before the request, so after page 1 this asks for page 2. An empty
                // later page leaves the rows as they are, but page stays advanced.
                page = page + 1;
                list();
                adapter.notifyDataSetChanged();
                swipeContainer.setLoading(false);
            }
        }, 2000);
    }

    /**
     * 配送中订单列表
     */
    private void list() {
        // Posts the key, user id, location and page to orderList; rows from the response are
        // appended to arrayList.
        String MAIN_URL = VanguardrunApplaction.path_url + "index/orderList";

        RequestParams params = new RequestParams();
        params.addBodyParameter("key", key);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("lat", MyLocService.lat + "");
        params.addBodyParameter("lng", MyLocService.lon + "");
        params.addBodyParameter("page", page + "");


        httpUtils.send(HttpRequest.HttpMethod.POST, MAIN_URL, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                if (getView() == null) return; // left the screen: onDestroyView reset the views
                String response = responseInfo.result.toString();
                Log.i("toby", "onSuccess: " + response);
                Logger.logE("3423424",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    String msg = jsonObject.getString("message");

                    // status 1 means the session is valid: the list view returns and the retry
                    // area hides.
                    if (status == 1) {
                        swipeContainer.setVisibility(View.VISIBLE);
                        refreshLinear.setVisibility(View.GONE);
                        blockDialog.dismiss();

                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = jsonObject1.getJSONArray("list");
                        // Badge on MainActivity shows delivery_num and hides when it is "0".
                        String deliver_num = jsonObject1.getString("delivery_num");
                        if (!deliver_num.equals("0")) {
                            MainActivity.unread_msg_number2.setVisibility(View.VISIBLE);
                            MainActivity.unread_msg_number2.setText(deliver_num);
                        } else {
                            MainActivity.unread_msg_number2.setVisibility(View.GONE);
                        }
                        // An empty array shows the no-data view only on page 1; on later pages the
                        // rows already shown stay.
                        if (jsonArray.length() == 0) {
                            if (page == 1) {
                                linearNoData.setVisibility(View.VISIBLE);
                                swipeContainer.setVisibility(View.GONE);
                            }
                        } else {
                            linearNoData.setVisibility(View.GONE);
                            swipeContainer.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                model = new OrderModel();

                                String order_sn = jsonArray.getJSONObject(i).getString("order_sn");
                                JSONObject send_address = jsonArray.getJSONObject(i).getJSONObject("send_address");
                                long add_time = jsonArray.getJSONObject(i).getLong("add_time");
                                JSONObject get_address = jsonArray.getJSONObject(i).getJSONObject("get_address");
                                String address = send_address.getString("address");
                                String mobile = send_address.getString("mobile");
                                double distance = send_address.getDouble("distance");
                                String id = jsonArray.getJSONObject(i).getString("id");
                                String username = send_address.getString("consignee");
                                String contacts = get_address.getString("shang_name");
                                lat = send_address.getString("lat");
                                lng = send_address.getString("lng");
                                model.setLat_song(lat);
                                model.setLng_song(lng);
                                // Local variable that shadows the field, so the field mobile_shang
                                // keeps its last tapped value.
                                String mobile_shang = get_address.getString("tel");
                                model.setAddress_qu(address);
                                // Setter names do not match their contents: address_song gets the
                                // merchant tel, distance_song the customer mobile, finish_number
                                // the shang_name and all_number the consignee. clickListener reads
                                // them back in this sense.
                                model.setAddress_song(mobile_shang);
                                model.setFinish_number(contacts);
                                model.setAll_number(username);
                                model.setId(id);
                                Log.i("toby", "onSuccess: " + distance);
                                // Above 1000 m the distance is shown in km with two decimals, so
                                // 1534 gives "1.53km". Otherwise the raw double is used, so 850
                                // gives "850.0m" and exactly 1000 gives "1000.0m".
                                DecimalFormat format = new DecimalFormat("#.00");
                                if (distance > 1000) {
                                    model.setDistance_qu(format.format(distance / 1000) + "km");
                                }else{

                                    model.setDistance_qu(distance+"m");
                                }
                                model.setDistance_song(mobile);

                                model.setOrder_number("订单号：" + order_sn);
                                // add_time is in seconds and is scaled to milliseconds for
                                // getDateToString.
                                model.setTime("下单时间 " + getDateToString(add_time * 1000));

                                arrayList.add(model);
                                // Notifies after each row, so the list grows while the loop is
                                // still running.
                                adapter.notifyDataSetChanged();
                            }
                        }

                    } else {
                        // Any status other than 1 is treated as a lost session: the server message
                        // is shown and loginOut clears the login and opens the login screen.
                        blockDialog.dismiss();
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                        VanguardrunApplaction.loginOut(getActivity());
                    }

                } catch (JSONException e) {
                    Logger.logE("de_JSONException",e.getMessage());
                    e.printStackTrace();
                    // org.json reports a missing "list" key with this message; that case shows the
                    // no-data view, and any other parse error shows the retry area.
                    if(e.getMessage().equals("No value for list")){
                        linearNoData.setVisibility(View.VISIBLE);
                        swipeContainer.setVisibility(View.GONE);
                    }else{
                        blockDialog.dismiss();
                        swipeContainer.setVisibility(View.GONE);
                        refreshLinear.setVisibility(View.VISIBLE);
                    }
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (getView() == null) return;
                blockDialog.dismiss();
                swipeContainer.setVisibility(View.GONE);
                refreshLinear.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which is why the delayed runnables and the list() callbacks check
        // getView() before touching them.
        ButterKnife.reset(this);
    }
}
