package com.paytm.pgsdk;

import java.util.Map;

/**
 * Stand-in for the Paytm payment SDK, a billing service that is not rebuilt here: the order's
 * parameters, as the app's server signed them.
 */
public class PaytmOrder {

    private final Map<String, String> requestParamMap;

    public PaytmOrder(Map<String, String> requestParamMap) {
        this.requestParamMap = requestParamMap;
    }

    public Map<String, String> getRequestParamMap() {
        return requestParamMap;
    }
}
