/*
 * Shows a paged list of pending orders fetched by POST from the server, and lets the user grab an
 * order or open navigation to its pickup or delivery point. Nearly all state is static: the list,
 * adapter, views, credentials, dialog and page counter are shared by every instance and by the
 * static methods, so refush and the click listener only work after initView and onResume have
 * filled them in. The lifecycle sets the order: onCreateView binds refreshBtn, onActivityCreated
 * finds the views and stores the activity, and onResume reads the saved login, resets to page 1
 * and requests it. Each full reload builds a fresh list and adapter before requesting page 1,
 * while onLoad keeps the list and appends the next page to it.
 */
package com.eltania.zhwmtransfer.fragment;

import android.app.Activity;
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
import com.eltania.zhwmtransfer.activity.MainActivity;
import com.eltania.zhwmtransfer.activity.PersonActivity;
import com.eltania.zhwmtransfer.adapter.WaitingAdapter;
import com.eltania.zhwmtransfer.applaction.VanguardrunApplaction;
import com.eltania.zhwmtransfer.model.OrderModel;
import com.eltania.zhwmtransfer.utils.BlockDialog;
import com.eltania.zhwmtransfer.utils.ImageDownloadUtils;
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
 * A simple {@link Fragment} subclass.
 */
public class WaitingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener {


    private static SharedPreferences loginpPreferences;
    public static  boolean falg;

    @InjectView(R.id.refresh_btn)
    Button refreshBtn;
    private static HttpUtils httpUtils;
    /**
     * Rows currently shown; list appends each parsed order here, and each reset path replaces it
     * together with adapter, so the adapter always wraps the current list.
     */
    private static ArrayList<OrderModel> arrayList;
    private static WaitingAdapter adapter;
    private static Activity activity;
    /**
     * Read from the userLogin preferences in onResume and sent as body parameters with each
     * order_list request.
     */
    private static String user_id, key;
    /**
     * Coordinates of the order parsed most recently; each value is also copied into that order's
     * model, and navigation reads them from the model rather than from these fields.
     */
    private static String lat_qu;
    private static String lng_qu;
    private static String lat_song;
    private static String lng_song;
    static ListView waitingList;
    static LinearLayout linearNoData, refreshLinear;
    /**
     * Holds the url of the last btn entry parsed in list; each model gets its own copy when it is
     * built.
     */
    private static String btn_path;
    /**
     * Relative path of the order chosen for grabbing, set by the click listener just before grab
     * appends it to path_url.
     */
    private static String url;
    /**
     * The order being built inside the parse loop; a new instance is created for each element of
     * the data array.
     */
    private static OrderModel model;
    /**
     * Modal dialog shown before most requests; every branch of list and grab dismisses it,
     * including error statuses, JSON errors and network failures.
     */
    private static BlockDialog blockDialog;
    static RefreshLayout swipeContainer;
    /**
     * One-based page number sent to order_list; onLoad increments it, and every full reload and
     * each row click sets it back to 1.
     */
    private static int page = 1;
    private static String get_num;


    public WaitingFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.waiting, container, false);
        // Fills refreshBtn from the inflated view; this must happen before initView, which sets a
        // listener on that field.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because it reads views through getView(), which is
        // only set after onCreateView returns, and it stores getActivity() for the static
        // callbacks.
        initView();
    }

    private void initView() {
        waitingList = (ListView) getView().findViewById(R.id.waiting_list);
        swipeContainer = (RefreshLayout) getView().findViewById(R.id.swipe_container);
        refreshLinear = (LinearLayout) getView().findViewById(R.id.refresh_linear);
        linearNoData = (LinearLayout) getView().findViewById(R.id.linear_no_data);
        // Shares the application's HttpUtils, so every request from this screen goes through the
        // same client.
        httpUtils = VanguardrunApplaction.GetHttpUtils();
        blockDialog = new BlockDialog(getActivity());

        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up until one of list's callbacks dismisses it.
                blockDialog.show();
                list();
            }
        });


        // Stored statically so the request callbacks, the click listener and refush can show
        // toasts and start activities without a fragment instance.
        activity = getActivity();
        setListener();
    }

    /**
     * Posts the stored key and user_id, the current location, type 0 and the page number to
     * order_list. It then updates the badge counts and appends the parsed orders to arrayList.
     */
    private static void list() {
        String url = VanguardrunApplaction.path_url + "/index/order_list";
        RequestParams params = new RequestParams();
        params.addBodyParameter("key", key);
        params.addBodyParameter("user_id", user_id);
        // Location values are read from MyLocService's static fields at send time and sent as
        // strings.
        params.addBodyParameter("lat", "" + MyLocService.lat);
        params.addBodyParameter("lng", "" + MyLocService.lon);
        params.addBodyParameter("type", "0");
        params.addBodyParameter("page", "" + page);

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                String result = responseInfo.result.toString();
                try {
                    Log.i("devlog", "onSuccess: " + result);
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");


                    // Runs before the status check, so any reply that parses and has status and
                    // message hides the retry panel. A missing key throws instead and falls into
                    // the catch, which shows that panel again.
                    swipeContainer.setVisibility(View.VISIBLE);
                    refreshLinear.setVisibility(View.GONE);
                    // Status 1 is the only success case; any other value takes the logout branch
                    // below.
                    if (status == 1) {
                        blockDialog.dismiss();
                        JSONArray data = jsonObject.getJSONArray("data");

                        JSONObject info = jsonObject.getJSONObject("info");

                        String head_portrait = info.getString("head_portrait");
                        String grab_num = info.getString("grab_num");
                        get_num = info.getString("get_num");
                        String delivery_num = info.getString("delivery_num");
                        // The receiving state is also written to PersonActivity's static field and
                        // stamped on every model, so the grab click can check it for each row.
                        String order_receiving = PersonActivity.order_receiving = info.getString("order_receiving");

                        ImageDownloadUtils.DownloadImage(VanguardrunApplaction.path_img + head_portrait, MainActivity.orderImageHead);


                        // Each badge is shown unless its count is exactly the string "0". For
                        // example, "3" shows 3, while "00" would still be shown.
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

                        // An empty page shows the no-data panel only when it is page 1. On later
                        // pages the rows already loaded stay visible.
                        if (data.length() == 0) {
                            if (page == 1) {
                                linearNoData.setVisibility(View.VISIBLE);
                                swipeContainer.setVisibility(View.GONE);
                            }
                        } else {
                            linearNoData.setVisibility(View.GONE);
                            swipeContainer.setVisibility(View.VISIBLE);

                            for (int i = 0; i < data.length(); i++) {
                                model = new OrderModel();
                                String order_sn = data.getJSONObject(i).getString("order_sn");

                                JSONObject send_address = data.getJSONObject(i).getJSONObject("send_address");

                                String address_song = send_address.getString("address");
                                long distance_song = send_address.getLong("distance");
                                long add_time = data.getJSONObject(i).getLong("add_time");
                                JSONObject get_address = data.getJSONObject(i).getJSONObject("get_address");

                                String address_qu = get_address.getString("address");
                                long distance_qu = get_address.getLong("distance");

                                String id = data.getJSONObject(i).getString("id");
                                lat_song = send_address.getString("lat");
                                lng_song = send_address.getString("lng");

                                lat_qu = get_address.getString("lat");
                                lng_qu = get_address.getString("lng");

                                model.setLat_qu(lat_qu);
                                model.setLat_song(lat_song);
                                model.setLng_qu(lng_qu);
                                model.setLng_song(lng_song);

                                model.setAddress_qu(address_qu);
                                model.setAddress_song(address_song);
                                model.setId(id);
                                model.setOrder_receiving(order_receiving);

                                DecimalFormat df = new DecimalFormat("#.00");
                                // Distances above 1000 m are shown in kilometres with two
                                // decimals. For example, 1500 becomes 1.5 and prints as 1.50km,
                                // while exactly 1000 stays 1000m.
                                if (distance_qu > 1000) {
                                    model.setDistance_qu(df.format(distance_qu / 1000.0) + "km");
                                } else {
                                    model.setDistance_qu(distance_qu + "m");
                                }

                                if (distance_song > 1000) {
                                    model.setDistance_song(df.format((distance_song / 1000.0)) + "km");
                                } else {
                                    model.setDistance_song(distance_song + "m");
                                }

                                model.setOrder_number("订单号：" + order_sn);
                                // add_time is multiplied by 1000 as seconds to milliseconds, and
                                // only the time of day is kept.
                                model.setTime("下单时间 " + getDateToString(add_time * 1000));


                                JSONArray btn = data.getJSONObject(i).getJSONArray("btn");
                                // Each btn entry overwrites the path, so the model keeps the url
                                // of the last entry. With an empty array, setBtn_path is never
                                // called for this model.
                                for (int j = 0; j < btn.length(); j++) {
                                    btn_path = btn.getJSONObject(j).getString("url");
                                    model.setBtn_path(btn_path);
                                }


                                arrayList.add(model);
                                // Notifies the adapter once per appended row, so the list view
                                // refreshes while the loop is still running.
                                adapter.notifyDataSetChanged();
                            }
                        }

                    } else {
                        blockDialog.dismiss();
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                        // Any status other than 1 shows the server message and logs the user out
                        // through the application.
                        VanguardrunApplaction.loginOut(activity);
                    }
                } catch (JSONException e) {
                    // A JSON error swaps the list for the retry panel, whose refresh button calls
                    // list again.
                    e.printStackTrace();
                    blockDialog.dismiss();
                    swipeContainer.setVisibility(View.GONE);
                    refreshLinear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure is handled like a parse error: the retry panel replaces the
                // list.
                blockDialog.dismiss();
                Logger.logE("34234234", e.getMessage());
                swipeContainer.setVisibility(View.GONE);
                refreshLinear.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Sends a GET to path_url plus the url chosen by the click listener, so url must be set before
     * this runs.
     */
    private static void grab() {
        String url1 = VanguardrunApplaction.path_url + url;
        httpUtils.send(HttpRequest.HttpMethod.GET, url1, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                String result = responseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");

                    if (status == 1) {
                        // On success the rows are cleared and a fresh adapter is installed, but no
                        // new page is requested here. The pager then moves one page to the right.
                        page = 1;
                        arrayList = new ArrayList<>();
                        adapter = new WaitingAdapter(activity, arrayList, clickListener);
                        waitingList.setAdapter(adapter);
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        MainActivity.vPager.setCurrentItem(MainActivity.vPager.getCurrentItem() + 1, true);
                        blockDialog.dismiss();


                    } else {
                        blockDialog.dismiss();
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    blockDialog.dismiss();
                    Toast.makeText(activity, "抢单失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                blockDialog.dismiss();
                Toast.makeText(activity, "抢单失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * One listener is shared by every row. It uses the clicked view's id to choose between
     * grabbing and navigating to either address.
     */
    private static View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position;
            switch (v.getId()) {
                case R.id.button_waitting_grab:
                    // The view's tag must hold an Integer row position, or the cast throws. That
                    // position indexes arrayList.
                    position = (int) v.getTag();
                    // "0" means the user is not accepting orders. In that case a toast is shown
                    // and no request is sent.
                    if (arrayList.get(position).getOrder_receiving().equals("0")) {
                        Toast.makeText(activity, "请开启接单状态", Toast.LENGTH_SHORT).show();
                    } else {
                        page = 1;
                        url = arrayList.get(position).getBtn_path();
                        blockDialog.show();
                        grab();
                    }
                    break;
                case R.id.waiting_relative_addresssong:
                    page = 1;
                    position = (int) v.getTag();
                    // Builds a directions URI with the delivery coordinates of the tapped row as
                    // "lat,lng".
                    startNavi("baidumap://map/direction?destination=" +arrayList.get(position).getLat_song() + "," + arrayList.get(position).getLng_song());
                    break;
                case R.id.waiting_relative_addressqu:
                    page = 1;
                    position = (int) v.getTag();
                    startNavi("baidumap://map/direction?destination=" +arrayList.get(position).getLat_qu() + "," + arrayList.get(position).getLng_qu());
                    break;

            }
        }
    };

    /**
     * Starts the given directions URI when the map package is installed. Otherwise it shows a
     * toast and opens that package's store page.
     */
    public static void startNavi(String urlStr) {
        if (isAvilible(activity, "com.baidu.BaiduMap")) {
            Intent intent = new Intent();
            // The intent carries only the URI, so the system resolves it by the URI's scheme.
            intent.setData(Uri.parse(urlStr));
            activity.startActivity(intent); //启动调用
        } else {
            Toast.makeText(activity, "请先下载百度地图", Toast.LENGTH_SHORT).show();
            Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(it);
        }
    }

    /**
     * Returns true only when packageName exactly matches an installed package name. A null package
     * list gives false.
     */
    private static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从packageInfos中将包名逐一取出，存入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume throws away the shown rows and starts again from page 1 with a new adapter.
        arrayList = new ArrayList<>();
        adapter = new WaitingAdapter(activity, arrayList, clickListener);
        waitingList.setAdapter(adapter);
        page = 1;


        // Missing preferences default to empty strings. With an empty user_id no request is made,
        // so the list stays empty.
        loginpPreferences = activity.getSharedPreferences("userLogin", Context.MODE_PRIVATE);
        key = loginpPreferences.getString("key", "");
        user_id = loginpPreferences.getString("user_id", "");

        if (!user_id.equals("")) {

            blockDialog.show();
            list();
        }
        falg = true;



    }

    /**
     * A static reload that other classes can call. It looks the ListView up again in the stored
     * activity, so that activity's current layout must contain waiting_list.
     */
    public static void refush(){
        page = 1;
        waitingList = (ListView) activity.findViewById(R.id.waiting_list);
        arrayList = new ArrayList<>();
        adapter = new WaitingAdapter(activity, arrayList, clickListener);
        waitingList.setAdapter(adapter);
        blockDialog.show();
        list();
    }


    /**
     * Formats epoch milliseconds as HH:mm:ss in the device's default time zone. The date is
     * dropped, so two orders placed a day apart at the same clock time print the same.
     */
    public static String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
        return sf.format(d);
    }

    /**
     * Registers this fragment for both pull-to-refresh and load-more on the same container.
     */
    private void setListener() {
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setOnLoadListener(this);
    }

    @Override
    public void onRefresh() {
        // Waits 2000 ms before reloading. The refreshing indicator is cleared as soon as the
        // asynchronous request is sent, not when its reply arrives.
        swipeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                arrayList = new ArrayList<>();
                adapter = new WaitingAdapter(activity, arrayList, clickListener);
                waitingList.setAdapter(adapter);
                page = 1;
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
                // The page number is incremented before the request and the results are appended.
                // An empty later page leaves the shown rows unchanged, but page still stays
                // incremented.
                page++;
                list();

                swipeContainer.setLoading(false);
            }
        }, 2000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets refreshBtn back to null once the view is gone.
        ButterKnife.reset(this);
    }
}
