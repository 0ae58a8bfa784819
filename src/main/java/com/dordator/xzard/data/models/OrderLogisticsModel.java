/*
 * Holds one order's shipment tracking as it arrives in a response: an overall status text, a
 * shipment number, an address, any image URLs, an int shipType and an ordered list of ShipBean
 * trace entries. The field names match the keys of the sample in the field comment, so a
 * name-based JSON mapper fills them directly; shipType has no sample key and stays 0 when it is
 * absent. Nothing is computed or checked here, so callers read the lists as given and must handle
 * null when a key is missing.
 */
package com.dordator.xzard.data.models;

import java.util.List;

public class OrderLogisticsModel {

    /**
     * urls : ["http://oss.example//images/f6251465-0add-4a7a-8de2-6be7f543b717.jpg?Expires=1947059531&OSSAccessKeyId=<ACCESS_KEY_ID>&Signature=<SIGNATURE>"]
     * ship : [{"date":"20190512080300","traceMark":"派件中","traceNode":"浙江省杭州市第二十九街道 的 张三 (13800000000) 正在努力派件,请保持电话畅通","address":"杭州市","isGoodsAddress":false},{"date":"20190512091714","traceMark":"已签收","traceNode":"送至门卫 的淘宝代收","isGoodsAddress":true,"address":"杭州市"}]
     * statusText : 已签收
     * shipNo : 12345678
     * address : 杭州市
     */

    private String statusText;
    private String shipNo;
    private String address;
    /**
     * Trace entries in the order the source lists them; this is null, not an empty list, when the
     * key is absent.
     */
    private List<ShipBean> ship;
    private List<String> urls;
    private int shipType;

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getShipNo() {
        return shipNo;
    }

    public void setShipNo(String shipNo) {
        this.shipNo = shipNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<ShipBean> getShip() {
        return ship;
    }

    public void setShip(List<ShipBean> ship) {
        this.ship = ship;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public int getShipType() {
        return shipType;
    }

    public void setShipType(int shipType) {
        this.shipType = shipType;
    }
    /**
     * One tracking step: a timestamp kept as the raw digit string from the source with no parsing,
     * a short status label, a longer description and a city.
     */
    public static class ShipBean {
        /**
         * date : 20190512080300
         * traceMark : 派件中
         * traceNode : 浙江省杭州市第二十九街道 的 张三 (13800000000) 正在努力派件,请保持电话畅通
         * address : 杭州市
         * isGoodsAddress : false
         */

        private String date;
        private String traceMark;
        private String traceNode;
        private String address;
        /**
         * The field keeps the is prefix so it matches the JSON key isGoodsAddress, while the
         * accessors are isGoodsAddress() and setGoodsAddress(boolean).
         */
        private boolean isGoodsAddress;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTraceMark() {
            return traceMark;
        }

        public void setTraceMark(String traceMark) {
            this.traceMark = traceMark;
        }

        public String getTraceNode() {
            return traceNode;
        }

        public void setTraceNode(String traceNode) {
            this.traceNode = traceNode;
        }

        public boolean isGoodsAddress() {
            return isGoodsAddress;
        }

        public void setGoodsAddress(boolean goodsAddress) {
            isGoodsAddress = goodsAddress;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

    }
}
