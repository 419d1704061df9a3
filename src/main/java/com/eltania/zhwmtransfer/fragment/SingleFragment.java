/*
 * Shows a paged order list for the logged-in user and lets each row dial a phone, start
 * navigation, open details or confirm the order. onResume reads key and user_id from the
 * "userLogin" preferences, rebuilds the lists and adapter, and calls list(). list() posts the page
 * number and location, fills arrayList with display rows and arrayList3 with the matching button
 * urls, and updates three badges on MainActivity. Pull-to-refresh and load-more call list() after
 * a two-second delay, with page reset to 1 or incremented. blockDialog is shown before a request
 * and dismissed on its result, and initView must run before onResume because it creates httpUtils
 * and blockDialog.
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

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.eltania.zhwmtransfer.R;
import com.eltania.zhwmtransfer.activity.DetailsActivity;
import com.eltania.zhwmtransfer.activity.MainActivity;
import com.eltania.zhwmtransfer.adapter.SingleAdapter;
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
 * Acts as both the swipe-down refresh listener and the bottom load listener; setListener registers
 * this instance for both.
 */
public class SingleFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,RefreshLayout.OnLoadListener{
    @InjectView(R.id.linear_no_data)
    LinearLayout linearNoData;
    @InjectView(R.id.refresh_linear)
    LinearLayout refreshLinear;
    /**
     * Shared client taken from the application in initView; qudan() and list() both send through
     * it.
     */
    private HttpUtils httpUtils;
    @InjectView(R.id.swipe_container)
    RefreshLayout swipeContainer;
    @InjectView(R.id.waiting_list)
    ListView waitingList;
    @InjectView(R.id.refresh_btn)
    Button refreshBtn;
    /**
     * Modal progress dialog shown before each request. The failure, error and empty-status paths
     * of qudan() and list() dismiss it.
     */
    private BlockDialog blockDialog;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching to the fragment manager; the container
        // only supplies layout parameters.
        View view  = inflater.inflate(R.layout.waiting,container,false);
        // Injection has to happen here, because initView in onActivityCreated already calls
        // methods on swipeContainer and refreshBtn.
        ButterKnife.inject(this, view);
        return view;

    }
    /**
     * One-based page number sent with every list request. onResume, onRefresh, qudan success and
     * the confirm click reset it to 1, and onLoad adds 1.
     */
    private int page = 1;
    private SharedPreferences loginpPreferences;
    /**
     * Read in onResume with an empty-string default, so no request is sent until user_id is
     * non-empty.
     */
    private String key,user_id;
    private SingleAdapter adapter;
    /**
     * Creates the HTTP client and progress dialog, wires the refresh listeners, and makes the
     * retry button reload.
     */
    private void initView() {
        httpUtils = VanguardrunApplaction.GetHttpUtils();
        blockDialog = new BlockDialog(getActivity());
        setListener();
        // The retry button sits in refreshLinear, which list() shows on a network failure or a
        // JSON error. It re-requests the current page without resetting it.
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blockDialog.show();
                list();
            }
        });
    }
    private Dialog dialog_tips;
    /**
     * Confirmation dialog for a phone call. Each call replaces the shared dialog_tips field, and
     * the confirm button dials mobile_shang.
     */
    private void dialog_tip(String content,final String mobile_shang) {
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.dialog_tips, null);
        dialog_tips = new AlertDialog.Builder(getActivity()).create();
        // show() comes before setContentView so the custom layout replaces the content that
        // AlertDialog installs when it is first created.
        dialog_tips.show();

        dialog_tips.setContentView(inflate);
        // Only the two buttons or the back key close the dialog; touching outside does nothing.
        dialog_tips.setCanceledOnTouchOutside(false);
        TextView text_dialog_cancle = (TextView) inflate.findViewById(R.id.text_dialog_cancle);
        TextView text_dialog_sure = (TextView) inflate.findViewById(R.id.text_dialog_sure);
        TextView textView = (TextView) inflate.findViewById(R.id.text_tips);
        textView.setText(content);
        text_dialog_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_tips.dismiss();
            }
        });
        text_dialog_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_tips.dismiss();
                // ACTION_CALL places the call directly instead of opening a dialer screen, which
                // requires the CALL_PHONE permission at runtime.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile_shang));
                //开启系统拨号器
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

    }
    /**
     * If the map package is installed, fires an intent that carries only the given URI, with no
     * action, and lets the system resolve it. Otherwise it shows a toast and opens the store
     * listing for that package.
     */
    public void startNavi(String urlStr) {
        if (isAvilible(getActivity(), "com.baidu.BaiduMap")) {//传入指定应用包名
            Intent intent = new Intent();
            intent.setData(Uri.parse(urlStr));
            startActivity(intent); //启动调用
        } else {//未安装
            Toast.makeText(getActivity(), "请先下载百度地图", Toast.LENGTH_SHORT).show();
            //market为路径，id为包名
            //显示手机上所有的market商店
            Uri uri = Uri.parse("market://details?id=" + "com.baidu.BaiduMap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
    /**
     * Collects the name of every installed package and checks whether packageName is among them. A
     * null package list gives an empty name list, so the method returns false.
     */
    private boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }
    /**
     * Same dialog layout as dialog_tip, but confirming shows the progress dialog and calls
     * qudan(), which uses the url field set by the click handler.
     */
    private void dialog_tips(String content) {

        View inflate = getActivity().getLayoutInflater().inflate(R.layout.dialog_tips, null);
        dialog_tips = new AlertDialog.Builder(getActivity()).create();
        dialog_tips.show();

        dialog_tips.setContentView(inflate);
        dialog_tips.setCanceledOnTouchOutside(false);
        TextView text_dialog_cancle = (TextView) inflate.findViewById(R.id.text_dialog_cancle);
        TextView text_dialog_sure = (TextView) inflate.findViewById(R.id.text_dialog_sure);
        TextView textView = (TextView) inflate.findViewById(R.id.text_tips);
        textView.setText(content);
        text_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_tips.dismiss();
            }
        });
        text_dialog_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_tips.dismiss();
                blockDialog.show();
                qudan();
            }
        });

    }
    /**
     * Relative confirm url for the row whose confirm button was pressed. The click handler sets it
     * and qudan() reads it. The navigation case declares a local url that shadows this field, so
     * navigating leaves this value unchanged.
     */
    private String url;
    /**
     * Phone number of the last tapped row. It comes from address_song, which list() fills with the
     * pickup tel.
     */
    private String mobile_shang;
    /**
     * Single listener handed to the adapter for all row buttons. Each view's tag is unboxed to a
     * row position, which indexes arrayList for display data and arrayList3 for button urls;
     * list() appends to both at the same index.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // This case and single_text_phone do the same thing: they read the row's tel and
                // ask before calling.
                case R.id.sing_relative_phone:
                    int pos = (int) v.getTag();
                    mobile_shang = arrayList.get(pos).getAddress_song();
                    dialog_tip("是否确认拨打电话",mobile_shang);
                    break;
                case R.id.single_button_sure:
                    page=1;
                    int pos1 = (int) v.getTag();
                     // Confirm urls are kept in arrayList3, not in the display model, so the same
                     // position is looked up there.
                     url = arrayList3.get(pos1).getBtn_queren();
                    dialog_tips("确认已经取得该订单");
                    break;
                case R.id.single_relative_addressqu:
                    page = 1;
                    int pos2 = (int) v.getTag();
                    String url = "baidumap://map/direction?destination="+arrayList.get(pos2).getLat_qu()+","+arrayList.get(pos2).getLng_qu();
                    startNavi(url);
                    break;
                case R.id.single_text_phone:
                    int pos3 = (int) v.getTag();
                    mobile_shang = arrayList.get(pos3).getAddress_song();
                    dialog_tip("是否确认拨打电话", mobile_shang);
                    break;
                case R.id.single_relative_num:
                    int pos4 = (int) v.getTag();
                    // DetailsActivity receives the order id and a "content" extra of "1".
                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                    intent.putExtra("id", arrayList.get(pos4).getId());
                    intent.putExtra("content", "1");
                    startActivity(intent);
                    break;
            }
        }
    };
    /**
     * Runs after onCreateView, so the injected views exist when initView uses them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }
    /**
     * Sends a GET to path_url plus the stored confirm url. On status 1 it replaces both lists and
     * the adapter with empty ones and refetches page 1, leaving blockDialog open until list()
     * dismisses it. Any other status dismisses the dialog and toasts the server message.
     */
    private void qudan() {
        String qudanUrl = VanguardrunApplaction.path_url + url;
        httpUtils.send(HttpRequest.HttpMethod.GET, qudanUrl, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                String resultString = responseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(resultString);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 1) {
                        page = 1;
                        // New lists are created instead of cleared, so a new adapter is built
                        // around the new arrayList, since the old adapter still points at the old
                        // one.
                        arrayList3 = new ArrayList<>();
                        arrayList = new ArrayList<>();
                        adapter = new SingleAdapter(getActivity(), arrayList, clickListener);
                        waitingList.setAdapter(adapter);
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        list();
                    } else {
                        blockDialog.dismiss();
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    blockDialog.dismiss();
                }

            }
            @Override
            public void onFailure(HttpException e, String s) {
                blockDialog.dismiss();
            }
        });
    }
    /**
     * Formats a millisecond timestamp as hour:minute:second in the default time zone and drops the
     * date. list() passes add_time multiplied by 1000 because that field is in seconds.
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);///毫秒数
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
        return sf.format(d);
    }

    private OrderModel model;
    private String lat,lng,btn_path;
    /**
     * Runs parallel to arrayList: entry i holds the button urls for display row i.
     */
    private ArrayList<OrderModel> arrayList3;
    private ArrayList<ArrayList<OrderModel>> arrayList2;
    private ArrayList<OrderModel> arrayList;
    /**
     * Resets the lists, the adapter and page on every resume, so returning from a call or from
     * DetailsActivity reloads page 1. With no stored user_id the list stays empty and no request
     * is made.
     */
    @Override
    public void onResume() {
        super.onResume();
        arrayList3 = new ArrayList<>();
        arrayList2 = new ArrayList<>();
        arrayList = new ArrayList<>();
        adapter = new SingleAdapter(getActivity(), arrayList, clickListener);
        waitingList.setAdapter(adapter);
        page = 1;
        loginpPreferences = getActivity().getSharedPreferences("userLogin",Context.MODE_PRIVATE);
        key = loginpPreferences.getString("key","");
        user_id = loginpPreferences.getString("user_id","");
        if (!user_id.equals("")){
            blockDialog.show();
            list();

        }
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public SingleFragment() {
    }
    private void setListener() {
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setOnLoadListener(this);
    }
    /**
     * After two seconds, clears the rows and their button urls and requests page 1. The spinner
     * stops as soon as the request is sent, not when its response arrives.
     */
    @Override
    public void onRefresh() {
        swipeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) return; // left the screen: onDestroyView reset the views
                //加载数据
                arrayList.clear();
                adapter.notifyDataSetChanged();
                // keep the button urls aligned with the list positions
                arrayList3.clear();
                page = 1;
                list();
                swipeContainer.setRefreshing(false);

            }
        }, 2000);
    }

    /**
     * After two seconds, moves to the next page and requests it. The new rows are appended later
     * in list()'s callback; the notify here only redraws the rows already present.
     */
    @Override
    public void onLoad() {
        swipeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the load if the view was destroyed during the delay, since the reset view
                // fields are null.
                if (getView() == null) return;
                //加将加载的内容添加到适配器
                page = page+1;
                list();
                adapter.notifyDataSetChanged();
                swipeContainer.setLoading(false);
            }
        },2000);
    }
    /**
     * Posts key, user_id, the last location stored in MyLocService, type "1" and page to the order
     * list endpoint. Rows are appended to what is already loaded, so callers that want a fresh
     * list clear or replace the lists first.
     */
    private void list() {
        String listUrl = VanguardrunApplaction.path_url + "index/order_list";
        RequestParams params = new RequestParams();
        params.addBodyParameter("key", key);
        params.addBodyParameter("user_id", user_id);
        // The string concatenation turns the static coordinate into the text form the request body
        // needs.
        params.addBodyParameter("lat", "" + MyLocService.lat);
        params.addBodyParameter("lng", "" + MyLocService.lon);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("page", "" + page);
        httpUtils.send(HttpRequest.HttpMethod.POST, listUrl, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                if (getView() == null) return; // left the screen: onDestroyView reset the views
                String resultString = responseInfo.result.toString();
                Log.i("toby", "result_login: " + resultString);

                try {
                    JSONObject jsonObject = new JSONObject(resultString);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // Status 1 means success. Any other status shows the message and logs the user
                    // out through the application.
                    if (status == 1) {
                        swipeContainer.setVisibility(View.VISIBLE);
                        refreshLinear.setVisibility(View.GONE);
                        blockDialog.dismiss();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        JSONObject jsonObject1 = jsonObject.getJSONObject("info");
                        jsonObject1.getString("head_portrait");
                        String grab_num = jsonObject1.getString("grab_num");
                        String get_num = jsonObject1.getString("get_num");
                        String delivery_num = jsonObject1.getString("delivery_num");
                        // Counts are compared as strings. For example, grab_num "3" shows a badge
                        // reading "3", while "0" hides it. The badges are static views on
                        // MainActivity.
                        if (!grab_num.equals("0")) {
                            MainActivity.unread_msg_number.setVisibility(View.VISIBLE);
                            MainActivity.unread_msg_number.setText(grab_num);
                        } else {
                            MainActivity.unread_msg_number.setVisibility(View.GONE);
                        }
                        if (!get_num.equals("0")) {
                            MainActivity.unread_msg_number1.setVisibility(View.VISIBLE);
                            MainActivity.unread_msg_number1.setText(get_num);
                        } else {
                            MainActivity.unread_msg_number1.setVisibility(View.GONE);
                        }
                        if (!delivery_num.equals("0")) {
                            MainActivity.unread_msg_number2.setVisibility(View.VISIBLE);
                            MainActivity.unread_msg_number2.setText(delivery_num);
                        } else {
                            MainActivity.unread_msg_number2.setVisibility(View.GONE);
                        }
                        // An empty page 1 swaps the list for the no-data panel. An empty later
                        // page changes nothing, so loading past the end keeps the current rows.
                        if (jsonArray.length()==0) {
                            if (page==1) {
                                linearNoData.setVisibility(View.VISIBLE);
                                swipeContainer.setVisibility(View.GONE);
                            }
                        } else {
                            linearNoData.setVisibility(View.GONE);
                            swipeContainer.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                model = new OrderModel();
                                String order_sn = jsonArray.getJSONObject(i).getString("order_sn");
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i).getJSONObject("get_address");
                                String address = jsonObject2.getString("address");
                                // A distance above 1000 is shown in km with two decimals, and
                                // anything else as the raw double followed by "m". For example,
                                // 2340.0 gives "2.34km", while 850.0 and exactly 1000.0 give
                                // "850.0m" and "1000.0m".
                                double distance = jsonObject2.getDouble("distance");
                                String tel = jsonObject2.getString("tel");
                                long add_time = jsonArray.getJSONObject(i).getLong("add_time");
                                String id = jsonArray.getJSONObject(i).getString("id");
                                String shang_name = jsonObject2.getString("shang_name");
                                lat = jsonObject2.getString("lat");
                                lng = jsonObject2.getString("lng");
                                model.setLat_qu(lat);
                                model.setLng_qu(lng);
                                model.setAddress_qu(address);
                                // The pickup tel goes into address_song, which is where the click
                                // handler reads the phone number.
                                model.setAddress_song(tel);
                                model.setId(id);
                                model.setFinish_number(shang_name);
                                DecimalFormat df = new DecimalFormat("#.00");
                                if (distance > 1000) {
                                    model.setDistance_qu(df.format(distance / 1000) + "km");
                                } else {
                                    model.setDistance_qu(distance + "m");
                                }
                                model.setOrder_number("订单号：" + order_sn);
                                // add_time is in seconds, so it is multiplied by 1000 before
                                // formatting.
                                model.setTime("下单时间  " + getDateToString(add_time * 1000));
                                JSONArray array = jsonArray.getJSONObject(i).getJSONArray("btn");
                                OrderModel orderModel1 = new OrderModel();
                                // btn needs at least two entries: [0] is btn_path and [1] is the
                                // confirm url used by qudan(). With fewer, a JSONException ends
                                // the loop as a failed request: the retry panel shows.
                                btn_path = array.getJSONObject(0).getString("url");
                                String queren = array.getJSONObject(1).getString("url");
                                orderModel1.setBtn_path(btn_path);
                                orderModel1.setBtn_queren(queren);
                                arrayList3.add(orderModel1);
                                arrayList.add(model);
                                adapter.notifyDataSetChanged();
                                blockDialog.dismiss();
                            }
                        }
                    } else {
                        blockDialog.dismiss();
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        VanguardrunApplaction.loginOut(getActivity());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    blockDialog.dismiss();
                    swipeContainer.setVisibility(View.GONE);
                    refreshLinear.setVisibility(View.VISIBLE);
                }

            }
            @Override
            public void onFailure(HttpException e, String s) {
                // A destroyed view means the injected fields are null, so the failure is ignored.
                if (getView() == null) return;
                blockDialog.dismiss();
                swipeContainer.setVisibility(View.GONE);
                refreshLinear.setVisibility(View.VISIBLE);

            }

        });

    }

    /**
     * ButterKnife.reset nulls every injected view; afterwards getView() is null, which the pending
     * callbacks check before touching any view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
