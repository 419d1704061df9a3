/*
 * Plain holder of string fields and two ints, with getters and setters and no logic; unset strings
 * stay null and the ints default to 0. Each list screen fills only the fields its adapter reads,
 * so the same field carries a different meaning in different lists.
 */
package com.eltania.zhwmtransfer.model;

/**
 * One row of any list in the app: orders, banks, regions, withdrawals, earnings, feedback.
 */
public class OrderModel {

    private String id;
    /**
     * Used as the account name, the bank type name and the region name by the bank and region
     * adapters.
     */
    private String name;
    private String all_number;
    /**
     * Logo address handed to ImageDownloadUtils by both bank adapters.
     */
    private String image_path;
    /**
     * Shown as text by ReturnsAdapter and OrderAdapter. BankListAdapter compares it with "0" to
     * pick the account mark, so it must be non-null there.
     */
    private String time;
    /**
     * OrderAdapter shows it after 订单号; BankListAdapter shows it as the account number.
     */
    private String order_number;
    /**
     * ReturnsAdapter puts ￥ in front of it; OrderAdapter shows it as stored.
     */
    private String price;
    private String address_qu;
    private String address_song;
    private String distance_qu;
    private String distance_song;
    private String finish_number;
    private String lat_qu;
    private String lng_qu;
    private String lat_song;
    private String lng_song;
    private String btn_path;
    private String btn_queren;
    private String order_receiving;
    private boolean falg;
    /**
     * Compared with != against the previous row by OrderAdapter to decide the date header; printed
     * before 月.
     */
    private int date;
    /**
     * Compared together with date by OrderAdapter; printed before 日, so date 3 and day 5 read
     * 3月5日.
     */
    private int day;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAll_number() {
        return all_number;
    }

    public void setAll_number(String all_number) {
        this.all_number = all_number;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAddress_qu() {
        return address_qu;
    }

    public void setAddress_qu(String address_qu) {
        this.address_qu = address_qu;
    }

    public String getAddress_song() {
        return address_song;
    }

    public void setAddress_song(String address_song) {
        this.address_song = address_song;
    }

    public String getDistance_qu() {
        return distance_qu;
    }

    public void setDistance_qu(String distance_qu) {
        this.distance_qu = distance_qu;
    }

    public String getDistance_song() {
        return distance_song;
    }

    public void setDistance_song(String distance_song) {
        this.distance_song = distance_song;
    }

    public String getFinish_number() {
        return finish_number;
    }

    public void setFinish_number(String finish_number) {
        this.finish_number = finish_number;
    }

    public String getLat_qu() {
        return lat_qu;
    }

    public void setLat_qu(String lat_qu) {
        this.lat_qu = lat_qu;
    }

    public String getLng_qu() {
        return lng_qu;
    }

    public void setLng_qu(String lng_qu) {
        this.lng_qu = lng_qu;
    }

    public String getLat_song() {
        return lat_song;
    }

    public void setLat_song(String lat_song) {
        this.lat_song = lat_song;
    }

    public String getLng_song() {
        return lng_song;
    }

    public void setLng_song(String lng_song) {
        this.lng_song = lng_song;
    }

    public String getBtn_path() {
        return btn_path;
    }

    public void setBtn_path(String btn_path) {
        this.btn_path = btn_path;
    }

    public String getBtn_queren() {
        return btn_queren;
    }

    public void setBtn_queren(String btn_queren) {
        this.btn_queren = btn_queren;
    }

    public String getOrder_receiving() {
        return order_receiving;
    }

    public void setOrder_receiving(String order_receiving) {
        this.order_receiving = order_receiving;
    }

    public boolean isFalg() {
        return falg;
    }

    public void setFalg(boolean falg) {
        this.falg = falg;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
